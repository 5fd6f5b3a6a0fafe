/*
 * Declares the two news endpoints as a Retrofit service: a paged list and a detail lookup by id.
 * Each returns an Observable that sends its GET request when subscribed and converts the body into
 * the declared BaseJson type.
 */
package com.melnoro.baseapp.module.information;

import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.article.entity.ArticleDetail;
import com.melnoro.baseapp.module.base.BaseJson;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 资讯模块api接口的请求地址
 * 详见api接口文档
 */
public interface InformationApi {

    @GET("/front/information/list")
    Observable<BaseJson<List<Article>,Object,Object>> informationList(@Query("page")String page, @Query("size")String size);

    @GET("/front/information/detail")
    Observable<BaseJson<ArticleDetail,Object,Object>> informationDetail(@Query("id")String id);
}
