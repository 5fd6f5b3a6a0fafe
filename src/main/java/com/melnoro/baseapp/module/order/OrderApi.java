/*
 * Declares the order and balance endpoints as a Retrofit service. Read-only lookups use GET with
 * query parameters. Refund and the three order-preparation calls send a Map as the request body,
 * which the configured converter serializes, and OrderModuleImpl builds those maps. Each method
 * returns an Observable that sends its request only when subscribed.
 */
package com.melnoro.baseapp.module.order;

import com.melnoro.baseapp.discover.activity.entity.ActivityOrderPreData;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.order.entity.Order;
import com.melnoro.baseapp.order.entity.OrderDetail;
import com.melnoro.baseapp.order.entity.OrderPreData;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatement;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatementDetail;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 订单模块api接口的请求地址
 * 详见api接口文档
 */
public interface OrderApi {

    @GET("/front/order/balance/pre")
    Observable<BaseJson<Object,Object,Map>> orderType();

    @GET("/front/order/balance/list")
    Observable<BaseJson<List<IncomeExpendStatement>,Object,Object>> orderSubDetailList(@Query("type")String type,@Query("page")String page, @Query("size")String size);

    /**
     * Both id and type are sent as query parameters, and OrderModuleImpl passes the caller's type
     * through unchanged.
     */
    @GET("/front/order/balance/detail")
    Observable<BaseJson<IncomeExpendStatementDetail,Object,Map>> orderSubDetail(@Query("id") String id, @Query("type") String type);

    /**
     * Sent as a GET with the order reference in the id query parameter; OrderModuleImpl forwards
     * the value it receives as orderNo.
     */
    @GET("/front/order/cancel/apply")
    Observable<BaseJson> cancelOrder(@Query("id") String id);

    @GET("/front/order/confirm/activity/info")
    Observable<BaseJson> orderConfirmActivityInfo(@Query("id") String id);

    @GET("/front/order/confirm/course/info")
    Observable<BaseJson> orderConfirmCourseInfo(@Query("id") String id);

    @GET("/front/order/confirm/product/info")
    Observable<BaseJson> orderConfirmProductInfo(@Query("id") String id);

    @GET("/front/order/detail")
    Observable<BaseJson<OrderDetail,Object,Object>> orderDetail(@Query("id") String id);

    @GET("/front/order/list")
    Observable<BaseJson<List<Order>,Object,Object>> orderList(@Query("type") String type,@Query("page") String page, @Query("size") String size);

    @GET("/front/order/list/pre")
    Observable<BaseJson<Object,Object,Map>> orderListType();

    @POST("/front/order/refund/apply")
    Observable<BaseJson> orderRefund(@Body Map map);

    /**
     * Shares its path with orderConfirmCourseInfo but uses POST with a body map instead of a GET
     * query, so the two reach the server as different requests. The same holds for the activity
     * and product pairs.
     */
    @POST("/front/order/confirm/course/info")
    Observable<BaseJson<OrderPreData,Object,Object>> courseOrderPre(@Body Map map);

    @POST("/front/order/confirm/activity/info")
    Observable<BaseJson<ActivityOrderPreData,Object,Object>> activityOrderPre(@Body Map map);

    @POST("/front/order/confirm/product/info")
    Observable<BaseJson<OrderPreData,Object,Object>> productOrderPre(@Body Map map);
}
