package com.melnoro.baseapp.module.information;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.article.entity.ArticleDetail;
import com.melnoro.baseapp.module.base.BaseJson;

import java.util.List;

/**
 * 资讯模块的接口
 */
public interface InformationModule {

    /**
     * 获取资讯列表
     * @param page 页号
     * @param size 页大小
     * @param callback
     */
    void informationList(String page, String size, BaseObserver<BaseJson<List<Article>,Object,Object>> callback);

    /**
     * 获取资讯详情
     * @param id 资讯id
     * @param callback
     */
    void informationDetail(String id,BaseObserver<BaseJson<ArticleDetail,Object,Object>> callback);
}
