/*
 * Row holder with no data binding that inflates its own fixed layout, using the passed view, which
 * must be a ViewGroup, only as the layout parent.
 */
package com.melnoro.baseapp.search.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;

public class HomeSearchViewMoreHolder extends BaseViewHolder {

    public HomeSearchViewMoreHolder(View itemView) {
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.search_holder_home_search_view_more, (ViewGroup)itemView, false));
    }
}
