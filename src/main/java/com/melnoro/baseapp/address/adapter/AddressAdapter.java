/*
 * Builds a list adapter whose rows are AddressHolder views, each wired to the adapter's delete and
 * edit listeners. The listeners are copied into a holder only when it is created, so they should
 * be set before the list first creates its rows; rows created earlier keep whatever listeners were
 * set at that time.
 */
package com.melnoro.baseapp.address.adapter;

import android.view.ViewGroup;

import com.melnoro.baseapp.address.holoder.AddressHolder;
import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;

public class AddressAdapter extends BaseRcvAdapter {

    BaseViewHolder.OnViewHolderClickListener onDelClickListener;
    BaseViewHolder.OnViewHolderClickListener onEditClickListener;

    @Override
    protected BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same address row, and the current listener values (possibly
        // null) are handed over here.
        AddressHolder holder = new AddressHolder(parent);
        holder.setOnDelClickListener(onDelClickListener);
        holder.setOnEditClickListener(onEditClickListener);
        return holder;
    }

    public BaseViewHolder.OnViewHolderClickListener getOnDelClickListener() {
        return onDelClickListener;
    }

    public void setOnDelClickListener(BaseViewHolder.OnViewHolderClickListener onDelClickListener) {
        this.onDelClickListener = onDelClickListener;
    }

    public BaseViewHolder.OnViewHolderClickListener getOnEditClickListener() {
        return onEditClickListener;
    }

    public void setOnEditClickListener(BaseViewHolder.OnViewHolderClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }
}
