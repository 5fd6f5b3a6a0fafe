/*
 * Shows a section title row whose top margin comes from the title's topSpace in pixels, so each
 * section header sits at its own distance from the content above.
 */
package com.melnoro.baseapp.main.holder;

import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.main.entity.Title;

public class TitleHolder extends BaseViewHolder<Title> {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;

    public TitleHolder(View itemView) {
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.main_holder_title, (ViewGroup) itemView, false));
    }

    @Override
    public void setData(Title data) {
        super.setData(data);
        tvTitle.setText(data.getTitle());

        // The cast expects llRoot to carry the grid's LayoutParams, which holds when it is the
        // item's root view.
        GridLayoutManager.LayoutParams titleLayoutParams = (GridLayoutManager.LayoutParams) llRoot.getLayoutParams();
        titleLayoutParams.topMargin = data.getTopSpace();
    }
}
