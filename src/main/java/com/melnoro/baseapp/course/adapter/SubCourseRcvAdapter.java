/*
 * Builds rows for a list that mixes sub-course items with a load-more footer. Any element that is
 * a LoadMore gets view type 1 and a LoadMoreHolder, and everything else gets the base type and a
 * SubCourseHolder. Each SubCourseHolder receives the action listener when it is created, so set
 * the listener before holders exist; holders built earlier keep the old value.
 */
package com.melnoro.baseapp.course.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.bean.LoadMore;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.common.view.viewholder.LoadMoreHolder;
import com.melnoro.baseapp.course.holder.SubCourseHolder;

public class SubCourseRcvAdapter extends BaseRcvAdapter {

    SubCourseHolder.OnSubCourseItemActionClickListener onSubCourseItemActionClickListener;

    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1){
            return new LoadMoreHolder(parent);
        }
        SubCourseHolder holder = new SubCourseHolder(parent);
        holder.setOnSubCourseItemActionClickListener(onSubCourseItemActionClickListener);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        if(getDataList().get(position) instanceof LoadMore){
            return 1;
        }
        return super.getItemViewType(position);
    }

    public void setOnSubCourseItemActionClickListener(SubCourseHolder.OnSubCourseItemActionClickListener onSubCourseItemActionClickListener) {
        this.onSubCourseItemActionClickListener = onSubCourseItemActionClickListener;
    }
}
