/*
 * Implements CourseModule by forwarding each call to the CourseApi proxy and subscribing the
 * caller's BaseObserver to the result. Every method follows the same chain: the request runs on
 * the RxJava IO scheduler, and results, errors and completion are delivered on the Android main
 * thread, so the observer can update views directly. Methods return at once, and the response
 * arrives later through the callback. Only commentAdd changes its input before sending.
 */
package com.melnoro.baseapp.module.course;

import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.api.RetrofitClient;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.course.entity.CourseDetail;
import com.melnoro.baseapp.course.entity.CourseFilter;
import com.melnoro.baseapp.course.entity.CourseGroupInfo;
import com.melnoro.baseapp.course.entity.SubCourse;
import com.melnoro.baseapp.module.base.BaseJson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课程模块的实现类，此类实现接口CourseModule中的方法，对应api中课程模块的请求类。
 */
public class CourseModuleImpl implements  CourseModule{

    /**
     * Built when the instance is constructed, from the client returned by
     * RetrofitClient.getInstance(); every method here goes through this one proxy.
     */
    CourseApi courseApi = RetrofitClient.getInstance().create(CourseApi.class);

    @Override
    public void commentAdd(Comment comment, BaseObserver<BaseJson> callback) {
        // Sets the type to COURSE on the caller's own Comment before it is serialized, so the body
        // always carries that type and the caller's object keeps the change. A null comment fails
        // here with a NullPointerException before any request is made.
        comment.setType("COURSE");
        // Without subscribeOn, a call made from the main thread would do the network work there,
        // which Android rejects. Without observeOn, the observer would run on an IO thread and
        // could not touch views.
        courseApi.commentAdd(comment).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void commentList(String id,String page, String size, BaseObserver<BaseJson<List<Comment>, Object, Map>> callback) {
        courseApi.commentList(id, page, size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void courseGroupSpecification(String id, BaseObserver<BaseJson<List<CourseGroupInfo>, Object, Object>> callback) {
        courseApi.courseGroupSpecification(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void courseware(String id, BaseObserver<BaseJson<ArrayList<String>, Object, Object>> callback) {
        courseApi.courseware(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void courseDetail(String id, BaseObserver<BaseJson<CourseDetail,Object,Object>> callback) {
        courseApi.courseDetail(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void courseList(String style, String teacher, String difficulty, String page, String size, BaseObserver<BaseJson<List<Course>,Object,Object>> callback) {
        courseApi.courseList(style,teacher,difficulty,page,size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void courseListPre(BaseObserver<BaseJson<Object,Object,CourseFilter>> callback) {
        courseApi.courseListPre().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void myCourseList(String page, String size, BaseObserver<BaseJson<List<Course>,Object,Object>> callback) {
        courseApi.myCourseList(page, size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void videoList(String id, BaseObserver<BaseJson<List<SubCourse>, Object, Object>> callback) {
        courseApi.videoList(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void videoUrl(String id, BaseObserver<BaseJson<String, Object, Object>> callback) {
        courseApi.videoUrl(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
