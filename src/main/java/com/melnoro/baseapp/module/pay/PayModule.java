package com.melnoro.baseapp.module.pay;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.personal.entity.MyWalletInfo;
import com.melnoro.baseapp.personal.entity.PayWay;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Callback-style facade over the payment endpoints: every method takes a BaseObserver that
 * receives the response, so callers never deal with Observables or threads. Implementations decide
 * how plain arguments such as amounts, ids and passwords become request bodies.
 */
public interface PayModule {
    //我的钱包信息
    void myWalletInfo(BaseObserver<BaseJson<Object, Object, MyWalletInfo>> observer);

    //提现账户列表
    void wayList(String page, String size, BaseObserver<BaseJson<List<PayWay>, Object, Object>> observer);

    //添加提现账户
    void addPayWay(PayWay way, BaseObserver<BaseJson> observer);

    //提交提现申请
    void submitWidthDraw(double money, Long wayId, BaseObserver<BaseJson<Object, Object, Map>> observer);

    //获得可用余额
    void canWidthDrawBalance(BaseObserver<BaseJson<Double, Object, Object>> observer);

    //余额支付，创建订单
    void balanceCreateOrder(Map info, BaseObserver<BaseJson<Object, Object, Map>> observer);

    //余额余额支付，验证密码
    void balancePay(String orderId, String password, BaseObserver<BaseJson<Object, Object, Map>> observer);

    //银联支付，创建订单
    void unionCreateOrder(Map info, BaseObserver<BaseJson<Object, Object, Map>> observer);

    //银联支付, 获取支付链接；
    void getUnionPayUrl(Long orderId, BaseObserver<ResponseBody> observer);

    //paypal支付 请求paypal, 创建订单
    void paypalCreateOrder(Map info, BaseObserver<BaseJson<String, Object, Object>> observer);

    //微信支付，创建订单
    void payWithWeChat(Map info, BaseObserver<BaseJson<Object, Object, Map>> observer);

    //支付宝支付，创建订单
    void payWithAli(Map info, BaseObserver<BaseJson<Object, Object, Map>> observer);

    //paypal, 发起支付
    void getPaypalPayUrl(Long orderId, BaseObserver<ResponseBody> observer);

    //充值
    void recharge(String channelType, double price, BaseObserver<BaseJson<Object, Object, Map>> observer);
}
