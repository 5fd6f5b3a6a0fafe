/*
 * Implements PayModule by forwarding each call to a single Retrofit-generated PayApi and
 * subscribing the caller's observer, with the request running on the IO scheduler and results
 * delivered on the Android main thread. Most methods pass their arguments straight through. The
 * withdrawal, balance-payment and recharge methods first build a parameter map with EncodeHelper
 * and the current time. Each method returns nothing, so results and errors reach the caller only
 * through the observer.
 */
package com.melnoro.baseapp.module.pay;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.api.RetrofitClient;
import com.melnoro.baseapp.common.util.EncodeHelper;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.personal.entity.MyWalletInfo;
import com.melnoro.baseapp.personal.entity.PayWay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class PayModuleImpl implements PayModule {
    /**
     * Created once per instance; every method in this class goes through this proxy.
     */
    PayApi payApi = RetrofitClient.getInstance().create(PayApi.class);

    @Override
    public void myWalletInfo(BaseObserver<BaseJson<Object, Object, MyWalletInfo>> observer) {
        // subscribeOn moves the network call onto the IO pool and observeOn moves the callbacks
        // onto the main thread. Every method below repeats this pair, and without observeOn the
        // observer would run off the UI thread.
        payApi.myWallet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void wayList(String page, String size, BaseObserver<BaseJson<List<PayWay>, Object, Object>> observer) {
        payApi.wayList(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void addPayWay(PayWay way, BaseObserver<BaseJson> observer) {
        payApi.addWay(way)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void submitWidthDraw(double money, Long wayId, BaseObserver<BaseJson<Object, Object, Map>> observer) {
        // A single timestamp feeds both the signature and the time field. Reading the clock twice
        // could make the two values disagree.
        long time = System.currentTimeMillis();
        // Uses Java's double-to-string concatenation, so 100.0 becomes "100.0" and wayId 7 becomes
        // "7". The money field sent below is the same double, so changing this formatting changes
        // what is signed. A null wayId throws here, before any request is made.
        String sign = EncodeHelper.withdraw(money + "", wayId.longValue() + "", time);
        Map<String, Object> params = new HashMap<>();
        params.put("sign", sign);
        params.put("time", time);
        params.put("money", money);
        params.put("wayId", wayId.longValue());
        payApi.submitWidthDraw(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void canWidthDrawBalance(BaseObserver<BaseJson<Double, Object, Object>> observer) {
        payApi.canWidthDrawBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void balanceCreateOrder(Map info, BaseObserver<BaseJson<Object, Object, Map>> observer) {
        payApi.balanceCreateOrder(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void balancePay(String orderId, String password, BaseObserver<BaseJson<Object, Object, Map>> observer) {
        // Only this encoded form is put in the map; the plain password goes into no field.
        String sPassword = EncodeHelper.encodePassword(password, "payPassword");
        long t = System.currentTimeMillis();
        // keyt is derived from the encoded password and the same t that is sent next to it, so t
        // must not be read again between these steps.
        String keyt = EncodeHelper.validatePayPassword(sPassword, t);
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("password", sPassword);
        params.put("time", t);
        params.put("keyt", keyt);
        payApi.balancePay(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void unionCreateOrder(Map info, BaseObserver<BaseJson<Object, Object, Map>> observer) {
        payApi.unionCreateOrder(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getUnionPayUrl(Long orderId, BaseObserver<ResponseBody> observer) {
        payApi.getUnionPayUrl(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void paypalCreateOrder(Map info, BaseObserver<BaseJson<String, Object, Object>> observer) {
        payApi.paypalCreateOrder(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void payWithWeChat(Map info, BaseObserver<BaseJson<Object, Object, Map>> observer) {
        payApi.payWithWeChat(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void payWithAli(Map info, BaseObserver<BaseJson<Object, Object, Map>> observer) {
        payApi.payWithAli(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getPaypalPayUrl(Long orderId, BaseObserver<ResponseBody> observer) {
        payApi.getPaypalPayUrl(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void recharge(String channelType, double price, BaseObserver<BaseJson<Object, Object, Map>> observer) {
        long time = System.currentTimeMillis();
        // "APP" is both signed here and sent as the from field, so the two literals must stay
        // identical. price is formatted like money in submitWidthDraw, so 49.9 becomes "49.9".
        String sign = EncodeHelper.recharge(price + "", channelType, "APP", time);
        Map<String, Object> params = new HashMap<>();
        params.put("channelType", channelType);
        params.put("price", price);
        params.put("time", time);
        params.put("sign", sign);
        params.put("from", "APP");
        payApi.recharge(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
