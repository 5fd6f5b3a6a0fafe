/*
 * Inflates the load-more row layout and hands it to BaseViewHolder as this holder's item view.
 */
package com.melnoro.baseapp.common.view.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnoro.baseapp.R;

/**
 * @Description viewholder
 */

public class LoadMoreHolder extends BaseViewHolder {

    public LoadMoreHolder(View itemView) {
        // The passed view must be a ViewGroup; it only supplies layout params, since attachToRoot
        // is false.
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.common_holder_load_more, (ViewGroup) itemView, false
                ));
    }
}
