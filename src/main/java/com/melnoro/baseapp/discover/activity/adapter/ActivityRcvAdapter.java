/*
 * Supplies a list adapter that builds every row, whatever its view type, as an
 * ActivityFullRowHolder; its data list and click listener are set through inherited methods.
 */
package com.melnoro.baseapp.discover.activity.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.discover.activity.holder.ActivityFullRowHolder;

public class ActivityRcvAdapter extends BaseRcvAdapter {

    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new ActivityFullRowHolder(parent);
    }
}
