/*
 * Supplies the list's row holders: every view type gets an OrderItemHolder inflated into the given
 * parent, and list data handling comes from BaseRcvAdapter.
 */
package com.melnoro.baseapp.order.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.order.holder.OrderItemHolder;

public class OrderAdapter extends BaseRcvAdapter {
    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        return new OrderItemHolder(parent);
    }
}
