/*
 * Recycler adapter that ignores the view type and builds every row as an ArticleDiscoverHolder;
 * list storage and click listeners come from BaseRcvAdapter, which it extends.
 */
package com.melnoro.baseapp.discover.article.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.discover.article.holder.ArticleDiscoverHolder;

public class ArticleDiscoverRcvAdapter extends BaseRcvAdapter {

    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new ArticleDiscoverHolder(parent);
    }

}
