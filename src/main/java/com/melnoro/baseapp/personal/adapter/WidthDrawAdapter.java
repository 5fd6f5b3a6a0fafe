/*
 * Builds a WidthDrawWayHolder for every row and ignores viewType, so every row in this list uses
 * one holder class.
 */
package com.melnoro.baseapp.personal.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.personal.holder.WidthDrawWayHolder;

public class WidthDrawAdapter extends BaseRcvAdapter {
    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new WidthDrawWayHolder(parent);
    }
}
