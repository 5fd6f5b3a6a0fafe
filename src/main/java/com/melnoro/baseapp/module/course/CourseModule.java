package com.melnoro.baseapp.module.course;

import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.course.entity.CourseDetail;
import com.melnoro.baseapp.course.entity.CourseFilter;
import com.melnoro.baseapp.course.entity.CourseGroupInfo;
import com.melnoro.baseapp.course.entity.SubCourse;
import com.melnoro.baseapp.module.base.BaseJson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 课程模块的接口
 */
public interface CourseModule {

    /**
     * 课程搜索的参数列表
     * @param callback
     */
    void courseListPre(BaseObserver<BaseJson<Object,Object,CourseFilter>> callback);

    /**
     * 课程列表
     * @param style 课程类型id
     * @param teacher 课程老师id
     * @param difficulty 课程难度
     * @param page 页号
     * @param size 页大小
     * @param callback
     */
    void courseList(String style, String teacher, String difficulty, String page, String size,BaseObserver<BaseJson<List<Course>,Object,Object>> callback);

    /**
     * 课程详情
     * @param id 课程id
     * @param callback
     */
    void courseDetail(String id, BaseObserver<BaseJson<CourseDetail,Object,Object>> callback);

    /**
     * 课程拼团规格
     * @param id
     * @param callback
     */
    void courseGroupSpecification(String id, BaseObserver<BaseJson<List<CourseGroupInfo>,Object,Object>> callback);

    /**
     * 获取评论列表
     * @param id 课程id
     * @param page 页号
     * @param size 页大小
     * @param callback
     */
    void commentList(String id, String page, String size, BaseObserver<BaseJson<List<Comment>,Object,Map>> callback);

    /**
     * 添加评论
     * @param comment
     * @param callback
     */
    void commentAdd(Comment comment, BaseObserver<BaseJson> callback);

    /**
     * 获取我的课程列表
     * @param page 页号
     * @param size 页大小
     * @param callback
     */
    void myCourseList(String page, String size, BaseObserver<BaseJson<List<Course>,Object,Object>> callback);

    /**
     * 获取子课程列表
     * @param id 父课程id
     * @param callback
     */
    void videoList(String id, BaseObserver<BaseJson<List<SubCourse>,Object,Object>> callback);

    /**
     * 获取子课程url
     * @param id 子课程id
     * @param callback
     */
    void videoUrl(String id, BaseObserver<BaseJson<String,Object,Object>> callback);

    /**
     * Courseware for the course with this id, delivered as an ArrayList of strings. Like every
     * method here it returns nothing, so the result or error reaches only the callback. In
     * CourseModuleImpl that happens on the Android main thread. A null id leaves the id query
     * parameter out of the request.
     */
    void courseware(String id, BaseObserver<BaseJson<ArrayList<String>,Object,Object>> callback);
}
