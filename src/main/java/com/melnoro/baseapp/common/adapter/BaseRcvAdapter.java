package com.melnoro.baseapp.common.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Adapter over a list the caller keeps and mutates; subclasses make the holders. Each holder gets
 * the adapter's click listener when it is created, and a tap on a row whose view has no click
 * handler of its own reaches that listener.
 */
public abstract class BaseRcvAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private List dataList;

    private BaseViewHolder.OnViewHolderClickListener onViewHolderClickListener;

    protected abstract BaseViewHolder createCustomViewHolder(ViewGroup parent, int viewType);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = createCustomViewHolder(parent, viewType);
        holder.setOnViewHolderClickListener(onViewHolderClickListener);
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(v -> {
                if (onViewHolderClickListener != null) {
                    onViewHolderClickListener.onClick(holder);
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }

    public void setOnViewHolderClickListener(BaseViewHolder.OnViewHolderClickListener onViewHolderClickListener) {
        this.onViewHolderClickListener = onViewHolderClickListener;
    }
}
