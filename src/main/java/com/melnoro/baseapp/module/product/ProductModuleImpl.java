/*
 * Implements ProductModule over a single Retrofit-generated ProductApi. Each request runs on the
 * IO scheduler, and the response reaches the caller's observer on the Android main thread. Most
 * methods forward their arguments unchanged; commentAdd tags the comment before posting it, and
 * commentList converts its numeric arguments to strings.
 */
package com.melnoro.baseapp.module.product;

import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.api.RetrofitClient;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.product.entity.ProductDetail;
import com.melnoro.baseapp.product.entity.ProductSpecification;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class ProductModuleImpl implements ProductModule {
    ProductApi productApi = RetrofitClient.getInstance().create(ProductApi.class);

    @Override
    public void commentAdd(Comment comment, BaseObserver<BaseJson> observer) {
        // The caller's Comment is modified in place, so it still carries type PRODUCT after the
        // call; a null comment throws here, before any request is made.
        comment.setType("PRODUCT");
        productApi.commentAdd(comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void commentList(Long id, int page, String size, BaseObserver<BaseJson<List<Comment>, Object, Map>> observer) {
        // String concatenation does the conversion, so id 42 and page 2 become "42" and "2"; size
        // is passed through unchanged.
        productApi.commentList(id + "", page + "", size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void productDetail(String id, BaseObserver<BaseJson<ProductDetail, Object, Object>> observer) {
        productApi.productDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void productSpecification(String specId, BaseObserver<BaseJson<ProductSpecification, Object, Object>> observer) {
        productApi.productSpecification(specId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void productList(String brand, String style, String page, String size, BaseObserver<BaseJson<List<Product>, Object, Object>> observer) {
        // The arguments are reordered to match ProductApi, which takes page and size first;
        // keeping the interface order would send brand as the page.
        productApi.productList(page, size, brand, style)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void productFilter(BaseObserver<BaseJson<Object, Object, Map>> observer) {
        productApi.productFilter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
