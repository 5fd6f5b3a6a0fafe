/*
 * Callback facade over the product endpoints: each method hands its response to the given
 * BaseObserver instead of returning a value.
 */
package com.melnoro.baseapp.module.product;

import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.product.entity.ProductDetail;
import com.melnoro.baseapp.product.entity.ProductSpecification;

import java.util.List;
import java.util.Map;

public interface ProductModule {
    void commentAdd(Comment comment, BaseObserver<BaseJson> observer);

    /**
     * id is a boxed Long and page is an int; the implementation turns both into query strings, so
     * id 42 and page 1 become "42" and "1".
     */
    void commentList(Long id, int page, String size, BaseObserver<BaseJson<List<Comment>, Object, Map>> observer);

    void productDetail(String id, BaseObserver<BaseJson<ProductDetail, Object, Object>> observer);

    void productSpecification(String specId, BaseObserver<BaseJson<ProductSpecification, Object, Object>> observer);

    void productList(String brand, String style, String page, String size, BaseObserver<BaseJson<List<Product>, Object, Object>> observer);

    void productFilter(BaseObserver<BaseJson<Object, Object, Map>> observer);
}
