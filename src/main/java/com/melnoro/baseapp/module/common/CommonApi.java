/*
 * Declares the shared endpoints as a Retrofit service: SMS codes, region lookup, favourites,
 * feedback, home data, search and file upload. Write calls take an untyped Map body that
 * CommonModuleImpl fills in; list calls take page and size as String query values. Every method
 * returns an RxJava Observable, so nothing is sent until it is subscribed. For getProvince,
 * Retrofit drops a query parameter whose value is null, so a null parentCode is simply left out of
 * the URL.
 */
package com.melnoro.baseapp.module.common;

import com.melnoro.baseapp.common.bean.Area;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.main.entity.HomeDataVo;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.personal.entity.UploadResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The four favourite lists share one pattern: the path suffix picks the kind (activity, course,
 * information, product) and the first BaseJson type argument fixes the element class for Gson-free
 * callers to read as a typed list.
 */
public interface CommonApi {

    /**
     * 获取验证码
     *
     * @param params 提交信息
     */
    @POST("/front/common/sms")
    Observable<BaseJson> getCaptcha(@Body Map params);


    /**
     * 获取省市区
     *
     * @param type       必传 1省(默认) 2市 3区
     * @param parentCode 选填 parentCode 要查询的下一级的上级code
     */
    @GET("/front/common/province")
    Observable<BaseJson<List<Area>, Object, Object>> getProvince(@Query("type") String type,
                                                                 @Query("parentCode") String parentCode);

    /**
     * 发布一条收藏信息
     *
     * @param params 对应的信息 见代码 {@link CommonModule#doCollect}
     */
    @POST("/front/common/collect")
    Observable<BaseJson> collect(@Body Map params);

    /**
     * 取消已收藏的信息
     *
     * @param params 对应的信息 见代码 {@link CommonModule#cancelCollect}
     */
    @POST("/front/common/collect/cancel")
    Observable<BaseJson> cancelCollect(@Body Map params);

    /**
     * 活动收藏列表 getActivityCollectList
     *
     * @param page 页号
     * @param size 每页条数
     */
    @GET("/front/common/collect/list/activity")
    Observable<BaseJson<List<Activity>, Object, Object>> collectActivityList(@Query("page") String page,
                                                                             @Query("size") String size);

    /**
     * 课程收藏列表
     *
     * @param page 页号
     * @param size 每页条数
     */
    @GET("/front/common/collect/list/course")
    Observable<BaseJson<List<Course>, Object, Object>> collectCourseList(@Query("page") String page,
                                                                         @Query("size") String size);

    /**
     * 文章收藏列表
     *
     * @param page 页号
     * @param size 每页条数
     */
    @GET("/front/common/collect/list/information")
    Observable<BaseJson<List<Article>, Object, Object>> collectInformationList(@Query("page") String page,
                                                                               @Query("size") String size);

    /**
     * 商品收藏列表
     *
     * @param page 页号
     * @param size 每页条数
     */
    @GET("/front/common/collect/list/product")
    Observable<BaseJson<List<Product>, Object, Object>> collectProductList(@Query("page") String page,
                                                                           @Query("size") String size);

    /**
     * 意见反馈列表
     */
    @GET("/front/common/feedback/pre")
    Observable<BaseJson<Object, Object, Map>> feedbackList();

    /**
     * 意见反馈
     *
     * @param params 待发送的消息
     */
    @POST("/front/common/feedback/submit")
    Observable<BaseJson> feedbackSubmit(@Body Map params);

    /**
     * Unlike the other typed calls, both the first and third BaseJson type arguments are concrete
     * here: HomeDataVo.Data and a String-to-String HashMap.
     */
    @GET("/front/common/index")
    Observable<BaseJson<HomeDataVo.Data, Object, HashMap<String, String>>> homeData();

    /**
     * Returns the raw OkHttp ResponseBody instead of a BaseJson, so the caller must read and parse
     * the body itself, for example because its shape depends on the type parameter; the body has
     * to be consumed or closed by whoever receives it.
     */
    @GET("/front/common/search")
    Observable<ResponseBody> homeSearch(
            @Query("keyword") String keyword,
            @Query("type") String type,
            @Query("page") String page,
            @Query("size") String size);

    /**
     * 验证短信验证码
     *
     * @param params 提交信息
     */
    @POST("/front/common/validate/sms/code")
    Observable<BaseJson> validatePhoneCaptcha(@Body Map params);

    /**
     * 公共上传文件接口
     */
    @Multipart
    @POST("/common/file/upload")
    Observable<BaseJson<UploadResult, Object, Object>> uploadFile(@Part MultipartBody.Part file);

}
