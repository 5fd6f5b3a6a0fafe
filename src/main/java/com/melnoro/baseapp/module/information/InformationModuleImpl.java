/*
 * Implements InformationModule by forwarding each call to an InformationApi proxy. It runs the
 * request on the IO scheduler and delivers the outcome to the caller's BaseObserver on the Android
 * main thread.
 */
package com.melnoro.baseapp.module.information;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.api.RetrofitClient;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.article.entity.ArticleDetail;
import com.melnoro.baseapp.module.base.BaseJson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 资讯模块的实现类，此类实现接口InformationModule中的方法，对应api中资讯模块的请求类。
 */
public class InformationModuleImpl implements InformationModule{

    /**
     * Created once per instance from the client returned by RetrofitClient.getInstance(), and
     * shared by both methods.
     */
    InformationApi informationApi = RetrofitClient.getInstance().create(InformationApi.class);

    @Override
    public void informationList(String page, String size,BaseObserver<BaseJson<List<Article>,Object,Object>> callback) {
        // Page and size are passed through as strings unchanged, and Retrofit leaves a null value
        // out of the query.
        informationApi.informationList(page, size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void informationDetail(String id, BaseObserver<BaseJson<ArticleDetail, Object, Object>> callback) {
        informationApi.informationDetail(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}
