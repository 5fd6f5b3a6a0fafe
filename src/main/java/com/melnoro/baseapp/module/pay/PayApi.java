/*
 * Declares the Retrofit endpoints for wallet, withdrawal, order creation and payment calls. Each
 * method returns a cold RxJava Observable that sends its HTTP request only when subscribed, and
 * PayModuleImpl adds the thread scheduling. The two payment-page calls return the raw ResponseBody
 * without parsing it.
 */
package com.melnoro.baseapp.module.pay;

import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.personal.entity.MyWalletInfo;
import com.melnoro.baseapp.personal.entity.PayWay;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PayApi {
    @GET("/front/pay/mine/wallet")
    Observable<BaseJson<Object, Object, MyWalletInfo>> myWallet();

    /**
     * Page and size are sent as query strings, so callers pass text that is already formatted;
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("/front/pay/withdraw/way/list")
    Observable<BaseJson<List<PayWay>, Object, Object>> wayList(
            @Query("page") String page,
            @Query("size") String size
    );

    @POST("/front/pay/withdraw/way/add")
    Observable<BaseJson> addWay(
            @Body PayWay way
    );

    @GET("/front/pay/present/balance")
    Observable<BaseJson<Double, Object, Object>> canWidthDrawBalance();

    /**
     * The untyped Map bodies here and below are serialized by the converter that RetrofitClient
     * registers, so the map keys built in PayModuleImpl become the body's field names.
     */
    @POST("/front/pay/withdraw")
    Observable<BaseJson<Object, Object, Map>> submitWidthDraw(
            @Body Map body
    );

    @POST("/front/pay/balance")
    Observable<BaseJson<Object, Object, Map>> balanceCreateOrder(
            @Body Map body
    );

    @POST("/front/pay/balance/pay")
    Observable<BaseJson<Object, Object, Map>> balancePay(
            @Body Map body
    );

    @POST("/front/pay/unionpay")
    Observable<BaseJson<Object, Object, Map>> unionCreateOrder(
            @Body Map body
    );

    @GET("/front/union/jump")
    Observable<ResponseBody> getUnionPayUrl(
            @Query("orderId") Long orderId
    );

    @POST("/front/pay/paypal")
    Observable<BaseJson<String, Object, Object>> paypalCreateOrder(
            @Body Map body
    );

    @POST("/front/pay/wepay")
    Observable<BaseJson<Object, Object, Map>> payWithWeChat(
            @Body Map body
    );

    @POST("/front/pay/alipay")
    Observable<BaseJson<Object, Object, Map>> payWithAli(
            @Body Map body
    );

    /**
     * Unlike the other POST calls, orderId goes in the query string rather than in a body.
     */
    @FormUrlEncoded
    @POST("/front/paypal/pay")
    Observable<ResponseBody> getPaypalPayUrl(
            @Query("orderId") Long orderId
    );

    @POST("/front/pay/recharge")
    Observable<BaseJson<Object, Object, Map>> recharge(
            @Body Map body
    );

}
