package com.melnoro.baseapp.module.common;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.bean.Area;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.main.entity.HomeDataVo;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.personal.entity.UploadResult;

import io.reactivex.Observable;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Callback facade over CommonApi. Each method subscribes for the caller and delivers results on
 * the main thread. The one exception is the uploadImage overload with no observer, which returns
 * the Observable without subscribing. getCaptcha and validatePhoneCaptcha take only the plain
 * fields. The implementation adds a current millisecond time and a derived "keyt" value to the
 * request body. Note the different parameter order: validatePhoneCaptcha takes phone, code, type,
 * while getCaptcha takes phone, type. doCollect and cancelCollect send commonId under the key
 * "id", together with the type string. The type string is not checked against the listed values.
 * Paging arguments are strings and are passed through unchanged.
 */
public interface CommonModule {

    /**
     * 发送短信验证码
     *
     * @param phone    手机号
     * @param type     类型 （REGISTER：注册 ， FINDPWD ： 找回密码 ， LOGIN：后台登录注册验证码，
     *                 PASSWORD：后台登录密码修改验证码），参数开关对应 value 值重复的，则加签名区分
     * @param observer 观察者
     */
    void getCaptcha(String phone, String type, BaseObserver<BaseJson> observer);

    /**
     * 验证短信验证码
     *
     * @param phone    手机号
     * @param type     类型 （REGISTER：注册 ， FINDPWD ： 找回密码 ， LOGIN：后台登录注册验证码，
     *                 PASSWORD：后台登录密码修改验证码），参数开关对应 value 值重复的，则加签名区分
     * @param code     验证码
     * @param observer 观察者
     */
    void validatePhoneCaptcha(String phone, String code, String type, BaseObserver<BaseJson> observer);

    /**
     * 获取省市区
     *
     * @param type       必传 1省(默认) 2市 3区
     * @param parentCode 选填 parentCode 要查询的下一级的上级code
     */
    void getProvince(String type, String parentCode, BaseObserver<BaseJson<List<Area>, Object, Object>> observer);

    /**
     * 发布一条收藏信息
     *
     * @param commonId   累计 ID
     * @param type       类型：activity（活动） course（课程） information（资讯） product（商品
     * @param baseObserver 观察者
     */
    void doCollect(long commonId, String type, BaseObserver<BaseJson> baseObserver);

    /**
     * 取消已收藏的信息
     *
     * @param commonId     累计ID
     * @param type         取消类型：activity（活动） course（课程） information（资讯） product（商品）
     * @param baseObserver 观察者
     */
    void cancelCollect(long commonId, String type, BaseObserver<BaseJson> baseObserver);

    /**
     * 活动收藏列表
     *
     * @param page         页号
     * @param size         每页条数
     * @param baseObserver 观察者
     */
    void getActivityCollectList(String page, String size, BaseObserver<BaseJson<List<Activity>, Object, Object>> baseObserver);

    /**
     * 课程收藏列表
     *
     * @param page         页号
     * @param size         每页条数
     * @param baseObserver 观察者
     */
    void getCourseCollectList(String page, String size, BaseObserver<BaseJson<List<Course>, Object, Object>> baseObserver);

    /**
     * 文章收藏列表
     *
     * @param page         页号
     * @param size         每页条数
     * @param baseObserver 观察者
     */
    void getArticleCollectList(String page, String size, BaseObserver<BaseJson<List<Article>, Object, Object>> baseObserver);

    /**
     * 商品收藏列表
     *
     * @param page         页号
     * @param size         每页条数
     * @param baseObserver 观察者
     */
    void getProductCollectList(String page, String size, BaseObserver<BaseJson<List<Product>, Object, Object>> baseObserver);

    /**
     * 意见反馈的类型列表
     *
     * @param baseObserver 观察者
     */
    void getFeedbackType(BaseObserver<BaseJson<Object, Object, Map>> baseObserver);

    /**
     * 意见反馈
     *
     * @param content      反馈内容
     * @param type         反馈类型 详见 {@link com.melnoro.baseapp.module.common.CommonModule#getFeedbackType(BaseObserver)}
     * @param baseObserver callback
     */
    void feedbackSubmit(String content, String type, BaseObserver<BaseJson> baseObserver);

    /**
     * 首页数据接口
     *
     * @param baseObserver callback
     */
    void homeData(BaseObserver<BaseJson<HomeDataVo.Data, Object, HashMap<String, String>>> baseObserver);

    /**
     * 首页搜索接口
     *
     * @param keyword      搜索关键字
     * @param type         搜索类型，默认搜索活动 eg: activity
     * @param page         页号
     * @param size         每页条数
     * @param baseObserver 观察者
     */
    void homeSearch(String keyword,
                    String type,
                    String page,
                    String size,
                    BaseObserver<ResponseBody> baseObserver);

    /**
     * 通用上传文件接口
     *
     * @param file         待上传文件
     * @param baseObserver callback
     */
    void uploadImage(File file, BaseObserver<BaseJson<UploadResult, Object, Object>> baseObserver);

    /**
     * 通用上传文件接口
     *
     * @param file         待上传文件
     */
    Observable<BaseJson<UploadResult, Object, Object>> uploadImage(File file);

}
