/*
 * Implements ActivityModule by forwarding each call to an ActivityApi proxy. Each method
 * subscribes at once, runs the request on an RxJava IO thread and delivers results on the Android
 * main thread. Nothing is returned, so the caller sees results and errors only through the
 * observer it passes in.
 */
package com.melnoro.baseapp.module.activity;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.api.RetrofitClient;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.activity.entity.ActivityDetail;
import com.melnoro.baseapp.module.base.BaseJson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityModuleImpl implements ActivityModule {

    /**
     * Built when each ActivityModuleImpl is constructed, so every instance holds its own proxy
     * from RetrofitClient.getInstance().
     */
    ActivityApi activityApi = RetrofitClient.getInstance().create(ActivityApi.class);

    @Override
    public void activityDetail(String id, BaseObserver<BaseJson<ActivityDetail, Object, Object>> observer) {
        // subscribeOn moves the network call off the caller's thread; observeOn then hands onNext
        // and onError to the main thread, so the observer may update UI.
        activityApi.activityDetail(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void activityApplyDetail(String id, BaseObserver<BaseJson> observer) {
        activityApi.activityApplyDetail(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void activityApplySubmit(String id, BaseObserver<BaseJson> observer) {
        // The API takes a Map body but this method takes only an id, so a one-entry map with key
        // "id" is built here; the String id stays a String in the body.
        Map map = new HashMap<>();
        map.put("id",id);
        activityApi.activityApplySubmit(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void activityList(String page, String size, BaseObserver<BaseJson<List<Activity>, Object, Object>> observer) {
        activityApi.activityList(page, size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void myActivityList(String page, String size, BaseObserver<BaseJson<List<Activity>, Object, Object>> observer) {
        activityApi.myActivityList(page, size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }
}
