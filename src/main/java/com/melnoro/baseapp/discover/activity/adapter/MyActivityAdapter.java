/*
 * Supplies a list adapter that builds every row, whatever its view type, as an
 * ActivityHorizontalHolder inflated from the horizontal activity row layout.
 */
package com.melnoro.baseapp.discover.activity.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.discover.activity.holder.ActivityHorizontalHolder;

public class MyActivityAdapter extends BaseRcvAdapter {

    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new ActivityHorizontalHolder(parent);
    }
}
