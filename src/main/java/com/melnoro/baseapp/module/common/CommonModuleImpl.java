/*
 * Implements CommonModule by turning loose arguments into the request shapes CommonApi expects and
 * subscribing at once. Write calls build a raw HashMap body; the two SMS calls also stamp the
 * current time and a keyt value computed by EncodeHelper from that same time; uploads wrap the
 * file as a single multipart part. Every void method runs the request on an RxJava IO thread and
 * delivers to the observer on the Android main thread, while the second uploadImage overload
 * returns the bare Observable and leaves subscribing and threading to the caller.
 */
package com.melnoro.baseapp.module.common;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.api.RetrofitClient;
import com.melnoro.baseapp.common.bean.Area;
import com.melnoro.baseapp.common.util.EncodeHelper;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.main.entity.HomeDataVo;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.personal.entity.UploadResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class CommonModuleImpl implements CommonModule {
    /**
     * Created per CommonModuleImpl instance when it is constructed.
     */
    CommonApi commonApi = RetrofitClient.getInstance().create(CommonApi.class);

    @Override
    public void getCaptcha(String phone, String type, BaseObserver<BaseJson> observer) {
        // Read once and reused for both keyt and the "time" field, so the body carries exactly the
        // instant keyt was computed from; a second call to currentTimeMillis could differ by a
        // millisecond.
        long currentTime = System.currentTimeMillis();
        // keyt is derived from type, phone and that timestamp, in that argument order.
        String keyt = EncodeHelper.fetchSmsCode(type, phone, currentTime);
        Map map = new HashMap<>();
        map.put("keyt", keyt);
        map.put("phone", phone);
        // Auto-boxed to Long, so "time" is a number in the body, not a string.
        map.put("time", currentTime);
        map.put("type", type);

        commonApi.getCaptcha(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void getProvince(String type, String parentCode, BaseObserver<BaseJson<List<Area>, Object, Object>> observer) {
        commonApi.getProvince(type, parentCode).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void doCollect(long commonId, String type, BaseObserver<BaseJson> baseObserver) {
        Map map = new HashMap();
        // commonId is auto-boxed to Long, so "id" is numeric here. ActivityModuleImpl, by
        // contrast, sends its "id" as a String.
        map.put("id", commonId);
        map.put("type", type);
        commonApi.collect(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void cancelCollect(long commonId, String type, BaseObserver<BaseJson> baseObserver) {
        Map map = new HashMap();
        map.put("id", commonId);
        map.put("type", type);
        commonApi.cancelCollect(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void getActivityCollectList(String page, String size, BaseObserver<BaseJson<List<Activity>, Object, Object>> baseObserver) {
        commonApi.collectActivityList(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void getCourseCollectList(String page, String size, BaseObserver<BaseJson<List<Course>, Object, Object>> baseObserver) {
        commonApi.collectCourseList(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void getArticleCollectList(String page, String size, BaseObserver<BaseJson<List<Article>, Object, Object>> baseObserver) {
        // The article list is served by the "information" endpoint; the method names differ but
        // the call is the same.
        commonApi.collectInformationList(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void getProductCollectList(String page, String size, BaseObserver<BaseJson<List<Product>, Object, Object>> baseObserver) {
        commonApi.collectProductList(page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void getFeedbackType(BaseObserver<BaseJson<Object, Object, Map>> baseObserver) {
        commonApi.feedbackList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void feedbackSubmit(String content, String type, BaseObserver<BaseJson> baseObserver) {
        // type is passed through as given; this method does not check it against the list from
        // getFeedbackType.
        Map map = new HashMap();
        map.put("content", content);
        map.put("type", type);
        commonApi.feedbackSubmit(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void homeData(BaseObserver<BaseJson<HomeDataVo.Data, Object, HashMap<String, String>>> baseObserver) {
        commonApi.homeData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void homeSearch(String keyword, String type, String page, String size, BaseObserver<ResponseBody> baseObserver) {
        // The observer receives the raw ResponseBody on the main thread, so any parsing it does
        // there runs on that thread too.
        commonApi.homeSearch(keyword, type, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);
    }

    @Override
    public void validatePhoneCaptcha(String phone, String code, String type, BaseObserver<BaseJson> observer) {
        // As in getCaptcha, one timestamp feeds both keyt and "time" so the two stay consistent.
        long currentTime = System.currentTimeMillis();
        // EncodeHelper receives type, code, phone, time, an order different from this method's own
        // phone, code, type; swapping arguments here would change keyt silently since all three
        // are Strings.
        String keyt = EncodeHelper.validateSmsCode(type, code, phone, currentTime);
        Map map = new HashMap<>();
        map.put("phone", phone);
        map.put("time", currentTime);
        map.put("type", type);
        map.put("code", code);
        map.put("keyt", keyt);

        commonApi.validatePhoneCaptcha(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void uploadImage(File file, BaseObserver<BaseJson<UploadResult, Object, Object>> baseObserver) {
        // The media type is fixed to image/png whatever the file holds. OkHttp reads the file when
        // the body is written during the request, on the IO thread, not here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        // The form field name "multipartFile" and the file's own name are what the upload endpoint
        // receives.
        MultipartBody.Part part = MultipartBody.Part.createFormData("multipartFile", file.getName(), requestBody);
        commonApi.uploadFile(part)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseObserver);

    }

    /**
     * Builds the same multipart part as the method above but returns the Observable unsubscribed
     * and without schedulers, so nothing is uploaded until the caller subscribes, and the caller
     * chooses the threads, which lets it chain the upload with other calls.
     */
    @Override
    public Observable<BaseJson<UploadResult, Object, Object>> uploadImage(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("multipartFile", file.getName(), requestBody);
        return commonApi.uploadFile(part);
    }
}
