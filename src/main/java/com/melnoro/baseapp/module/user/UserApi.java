/*
 * Declares the user service's HTTP endpoints as a Retrofit interface. It covers registration,
 * phone and WeChat login, login and pay password resets and checks, phone changes,
 * shipping-address create, list, update and remove, and profile edits. Each method returns an
 * RxJava Observable whose request runs only when something subscribes to it. Most endpoints send a
 * Map or an entity as the request body through the Retrofit converter, so the keys the caller puts
 * in the map are the fields the server receives. Paths start with a slash, so Retrofit resolves
 * them from the root of the base URL's host.
 */
package com.melnoro.baseapp.module.user;

import com.melnoro.baseapp.address.entity.Address;
import com.melnoro.baseapp.address.entity.AddressSubmit;
import com.melnoro.baseapp.login.entity.LoginResult;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.personal.entity.EditUserInfo;
import com.melnoro.baseapp.personal.entity.UserInfoData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * The raw Map body is serialized as given, so the server sees exactly the keys the caller put,
     * including keyt and time.
     */
    @POST("/front/user/register")
    Observable<BaseJson> register(@Body Map param);

    @FormUrlEncoded
    @POST("/front/user/wechatLogin")
    Observable<BaseJson<Object, Object, Map>> wxLogin(@Field("code") String code);

    @POST("/front/user/bind/wechat")
    Observable<BaseJson<Object, Object, Map>> bindWx(@Body Map param);


    @POST("/front/user/login")
    Observable<BaseJson<Object, Object, LoginResult>> login(@Body Map param);

    @POST("/front/user/reset/password/login")
    Observable<BaseJson> resetPsd(@Body Map param);

    @POST("/front/user/reset/password/pay")
    Observable<BaseJson> resetPayPsd(@Body Map param);

    @POST("/front/user/validate/password/pay")
    Observable<BaseJson> validatePayPassword(@Body Map param);

    @POST("/front/user/validate/phone")
    Observable<BaseJson> validatePhone(@Body Map param);

    @POST("/front/user/update/phone")
    Observable<BaseJson> updatePhone(@Body Map params);

    @POST("/front/user/address/add")
    Observable<BaseJson> addressAdd(@Body AddressSubmit params);

    /**
     * A POST with no body; the response is typed with Address as the first BaseJson type argument.
     */
    @POST("/front/user/address/default")
    Observable<BaseJson<com.melnoro.baseapp.address.entity.Address,Object,Object>> defaultAddress();

    /**
     * The only GET with parameters: page and size go in the query string as strings, e.g.
     * page=2&size=10.
     */
    @GET("/front/user/address/list")
    Observable<BaseJson<List<com.melnoro.baseapp.address.entity.Address>,Object,Object>> addressList(@Query("page") String page,@Query("size") String size);

    /**
     * Removal sends the whole Address entity as the body, not just an identifier.
     */
    @POST("/front/user/address/remove")
    Observable<BaseJson> addressDel(@Body com.melnoro.baseapp.address.entity.Address params);

    @POST("/front/user/address/update")
    Observable<BaseJson> addressUpdate(@Body AddressSubmit params);


    /**
     * The whole EditUserInfo entity becomes the body, while the single-field edits below each take
     * a one-key map.
     */
    @POST("/front/user/edit")
    Observable<BaseJson> userInfoUpdate(@Body EditUserInfo params);

    @POST("/front/user/edit/avatar")
    Observable<BaseJson> userAvatarUpdate(@Body Map params);

    @POST("/front/user/edit/nickname")
    Observable<BaseJson> userNicknameUpdate(@Body Map params);

    @POST("/front/user/edit/province")
    Observable<BaseJson> userProvinceUpdate(@Body Map params);

    @POST("/front/user/edit/sex")
    Observable<BaseJson> userSexUpdate(@Body Map params);

    @GET("/front/user/information/pre")
    Observable<BaseJson<UserInfoData,Object,Object>> getUserInfo();
}
