/*
 * Declares the Retrofit endpoints for product details, specifications, listings, filter options
 * and product comments. Each returns a cold Observable that ProductModuleImpl subscribes to on its
 * own schedulers. Every query value is a String, so callers convert numeric ids and page numbers
 * before they reach this interface.
 */
package com.melnoro.baseapp.module.product;

import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.product.entity.ProductDetail;
import com.melnoro.baseapp.product.entity.ProductSpecification;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ProductApi {
    //评论列表
    @GET("/front/product/assess/list")
    Observable<BaseJson<List<Comment>, Object, Map>> commentList(
            @Query("id") String id,
            @Query("page") String page,
            @Query("size") String size
    );

    //添加评论
    @POST("/front/product/assess")
    Observable<BaseJson> commentAdd(
            @Body Comment comment
    );

    //产品详情
    @GET("/front/product/detail")
    Observable<BaseJson<ProductDetail, Object, Object>> productDetail(
            @Query("id") String id
    );

    //产品规格详情
    @GET("/front/product/goodsspecification")
    Observable<BaseJson<ProductSpecification, Object, Object>> productSpecification(
            @Query("id") String id
    );

    //产品列表
    @GET("/front/product/list")
    Observable<BaseJson<List<Product>, Object, Object>> productList(
            @Query("page") String page,
            @Query("size") String size,
            @Query("brand") String brand,
            @Query("style") String style
    );

    //筛选列表
    @GET("/front/product/list/pre")
    Observable<BaseJson<Object, Object, Map>> productFilter();

}
