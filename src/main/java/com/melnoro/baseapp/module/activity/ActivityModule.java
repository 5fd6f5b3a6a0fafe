package com.melnoro.baseapp.module.activity;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.activity.entity.ActivityDetail;
import com.melnoro.baseapp.module.base.BaseJson;

import java.util.List;

/**
 * Callback-style layer over ActivityApi. Each method starts its request at once and delivers the
 * result to the given observer, rather than returning an Observable the caller could combine or
 * delay.
 */
public interface ActivityModule {

    /**
     * 获取活动详情
     *
     * @param id 活动ID
     */
    void activityDetail(String id, BaseObserver<BaseJson<ActivityDetail, Object, Object>> observer);

    /**
     * 获取活动报名详情
     *
     * @param id 活动ID
     */
    void activityApplyDetail(String id, BaseObserver<BaseJson> observer);

    /**
     *  提交活动报名信息
     *
     * @param id 活动ID
     */
    void activityApplySubmit(String id,BaseObserver<BaseJson> observer);

    /**
     * 全部活动列表
     *
     * @param page 页号
     * @param size 每页条数
     */
    void activityList(String page, String size, BaseObserver<BaseJson<List<Activity>, Object, Object>> observer);

    /**
     * 我的活动列表
     *
     * @param page 页号
     * @param size 每页条数
     */
    void myActivityList(String page, String size, BaseObserver<BaseJson<List<Activity>, Object, Object>> observer);
}
