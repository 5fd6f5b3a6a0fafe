/*
 * Declares the activity endpoints as a Retrofit service: two paged lists, a detail fetch, an
 * enrollment detail fetch and an enrollment submit. Each method returns an RxJava Observable, so
 * no request goes out until something subscribes; ActivityModuleImpl does that and picks the
 * threads.
 */
package com.melnoro.baseapp.module.activity;

import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.activity.entity.ActivityDetail;
import com.melnoro.baseapp.module.base.BaseJson;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Page and size are sent as String query values. The two enrollment calls return raw BaseJson, so
 * their payload is untyped, unlike the lists and detail.
 */
public interface ActivityApi {

    /**
     * 活动列表
     *
     * @param page 页号
     * @param size 每页条数
     */
    @GET("/front/activity/list")
    Observable<BaseJson<List<Activity>, Object, Object>>
    activityList(@Query("page") String page, @Query("size") String size);

    /**
     * 我的活动列表
     *
     * @param page 页号
     * @param size 每页条数
     */
    @GET("/front/activity/mine/list")
    Observable<BaseJson<List<Activity>, Object, Object>>
    myActivityList(@Query("page") String page, @Query("size") String size);

    /**
     * 获取活动详情
     *
     * @param id 活动ID
     */
    @GET("/front/activity/detail")
    Observable<BaseJson<ActivityDetail, Object, Object>>
    activityDetail(@Query("id") String id);

    /**
     *  获取活动报名详情
     *
     * @param id 活动ID
     */
    @GET("/front/activity/enroll/pre")
    Observable<BaseJson> activityApplyDetail(@Query("id") String id);

    /**
     *  提交活动报名信息
     *
     * @param params 提交信息（活动ID）
     */
    @POST("/front/activity/enroll/submit")
    Observable<BaseJson> activityApplySubmit(@Body Map params);

}
