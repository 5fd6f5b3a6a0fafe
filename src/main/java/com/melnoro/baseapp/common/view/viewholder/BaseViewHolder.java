/*
 * RecyclerView row holder whose constructor binds a subclass's ButterKnife fields to the row view.
 * The item set through setData stays on the holder, so a click handler that gets the holder can
 * read the row's item back.
 */
package com.melnoro.baseapp.common.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Holder of one list row: binds the row's views with ButterKnife and keeps the row's item.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * The listener gets the holder itself, so it can read the row's item with getData or the row's
     * position from the holder.
     */
    public interface OnViewHolderClickListener {
        void onClick(BaseViewHolder holder);
    }

    /**
     * Protected so subclasses can call it from their own click handlers; no code in this class
     * calls it.
     */
    protected OnViewHolderClickListener onViewHolderClickListener;

    private T data;

    public BaseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setOnViewHolderClickListener(OnViewHolderClickListener onViewHolderClickListener) {
        this.onViewHolderClickListener = onViewHolderClickListener;
    }
}
