/*
 * Builds a comment list that can end in a "load more" row. List items that are LoadMore objects
 * get view type 1 and a LoadMoreHolder; every other item is drawn by a CommentHolder.
 */
package com.melnoro.baseapp.comment.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.comment.holder.CommentHolder;
import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.bean.LoadMore;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.common.view.viewholder.LoadMoreHolder;

public class CommentRcvAdapter extends BaseRcvAdapter {

    @Override
    public int getItemViewType(int position) {
        // The type is decided from the item's class; for example a list of two comments followed
        // by a LoadMore yields the base type, the base type, then 1.
        if (getDataList().get(position) instanceof LoadMore) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new LoadMoreHolder(parent);
        }
        // Any type other than 1 falls through to a comment row.
        return new CommentHolder(parent);
    }
}
