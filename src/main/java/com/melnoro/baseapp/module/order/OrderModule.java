package com.melnoro.baseapp.module.order;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.discover.activity.entity.ActivityOrderPreData;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.order.entity.Order;
import com.melnoro.baseapp.order.entity.OrderDetail;
import com.melnoro.baseapp.order.entity.OrderPreData;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatement;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatementDetail;

import java.util.List;
import java.util.Map;

/**
 * 订单模块的接口
 */
public interface OrderModule {

    /**
     * 交易明细页面的搜索器参数列表
     * @param callback
     */
    void orderType(BaseObserver<BaseJson<Object,Object,Map>> callback);

    /**
     * 交易明细列表
     * @param type 交易类型
     * @param page 页号
     * @param size 页大小
     * @param callback
     */
    void orderSubDetailList(String type, String page, String size,BaseObserver<BaseJson<List<IncomeExpendStatement>,Object,Object>> callback);

    /**
     * 交易明细详情
     * @param id 该交易详情的id
     * @param callback
     */
    void orderSubDetail(String id, String type,BaseObserver<BaseJson<IncomeExpendStatementDetail,Object,Map>> callback);

    /**
     * 取消订单
     * @param orderNo 订单编号
     * @param callback
     */
    void cancelOrder(String orderNo, BaseObserver<BaseJson> callback);

    /**
     * 确认活动订单
     * @param id
     * @param callback
     */
    void orderConfirmActivityInfo(String id, BaseObserver<BaseJson> callback);

    /**
     * 确认课程订单
     * @param id
     * @param callback
     */
    void orderConfirmCourseInfo(String id, BaseObserver<BaseJson> callback);

    /**
     * 确认商品订单
     * @param id
     * @param callback
     */
    void orderConfirmProductInfo(String id, BaseObserver<BaseJson> callback);

    /**
     * 订单详情
     * @param id 订单id
     * @param callback
     */
    void orderDetail(String id, BaseObserver<BaseJson<OrderDetail,Object,Object>> callback);

    /**
     * 订单列表
     * @param type 订单类型
     * @param page 页号
     * @param size 页大小
     * @param callback
     */
    void orderList(String type, String page, String size,BaseObserver<BaseJson<List<Order>,Object,Object>> callback);

    /**
     * 订单搜索参数
     * @param callback
     */
    void orderListType(BaseObserver<BaseJson<Object,Object,Map>> callback);

    /**
     * 申请退款
     * @param callback
     */
    void orderRefund(String content, String[] evidenceIdList, String orderId, BaseObserver<BaseJson> callback);

    /**
     * Pre-order data for a course. courseId is sent as body field "id" and classStyleId as
     * "typeId". A null classStyleId leaves "typeId" out of the body entirely.
     */
    void courseOrderPreData(Long courseId, Long classStyleId, BaseObserver<BaseJson<OrderPreData,Object,Object>> callback);

    /**
     * Pre-order data for an activity. Only the id is sent, as body field "id", and the payload is
     * typed as ActivityOrderPreData, not OrderPreData.
     */
    void activityOrderPreData(Long id, BaseObserver<BaseJson<ActivityOrderPreData,Object,Object>> callback);

    /**
     * Pre-order data for a product. It uses the same body fields as courseOrderPreData, but
     * "typeId" is always put, even when classStyleId is null.
     */
    void productOrderPreData(Long productId, Long classStyleId, BaseObserver<BaseJson<OrderPreData,Object,Object>> callback);

}
