/*
 * Declares the course endpoints as a Retrofit service interface. A proxy built from it turns each
 * call into an HTTP request, and the response body is converted into the declared BaseJson type.
 * Each method returns an RxJava Observable, and the request is sent only when something
 * subscribes, which CourseModuleImpl does on the IO scheduler.
 */
package com.melnoro.baseapp.module.course;

import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.course.entity.CourseDetail;
import com.melnoro.baseapp.course.entity.CourseFilter;
import com.melnoro.baseapp.course.entity.CourseGroupInfo;
import com.melnoro.baseapp.course.entity.SubCourse;
import com.melnoro.baseapp.module.base.BaseJson;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 课程模块api接口的请求地址
 * 详见api接口文档
 */
public interface CourseApi {

    @GET("/front/course/list/pre")
    Observable<BaseJson<Object,Object,CourseFilter>> courseListPre();

    /**
     * Each argument becomes a query parameter, and Retrofit leaves out any parameter passed as
     * null, so a caller can drop a filter such as teacher by passing null. Paging values are
     * strings and are sent as given.
     */
    @GET("/front/course/list")
    Observable<BaseJson<List<Course>,Object,Object>> courseList(@Query("style") String style, @Query("teacher") String teacher, @Query("difficulty") String difficulty, @Query("page")String page, @Query("size")String size);

    @GET("/front/course/detail")
    Observable<BaseJson<CourseDetail,Object,Object>> courseDetail(@Query("id")String id);

    @GET("/front/course/courseCollage")
    Observable<BaseJson<List<CourseGroupInfo>,Object,Object>> courseGroupSpecification(@Query("id")String id);

    @GET("/front/course/assess/list")
    Observable<BaseJson<List<Comment>,Object,Map>> commentList(@Query("id") String id, @Query("page") String page, @Query("size") String size);

    /**
     * The comment object is serialized by the configured converter and sent as the request body.
     */
    @POST("/front/course/assess")
    Observable<BaseJson> commentAdd(@Body Comment comment);

    @GET("/front/course/mine/list")
    Observable<BaseJson<List<Course>,Object,Object>> myCourseList(@Query("page") String page, @Query("size") String size);

    @GET("/front/course/video/list")
    Observable<BaseJson<List<SubCourse>,Object,Object>> videoList(@Query("id") String id);

    @GET("/front/course/video/url")
    Observable<BaseJson<String,Object,Object>> videoUrl(@Query("id") String id);

    @GET("/front/course/courseware")
    Observable<BaseJson<ArrayList<String>,Object,Object>> courseware(@Query("id") String id);
}
