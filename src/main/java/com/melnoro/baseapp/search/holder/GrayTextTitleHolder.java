/*
 * Row holder that shows the title text of a HomeSearchTitle.
 */
package com.melnoro.baseapp.search.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.search.entity.HomeSearchTitle;

public class GrayTextTitleHolder extends BaseViewHolder<HomeSearchTitle> {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    public GrayTextTitleHolder(View itemView) {
        // The given view serves only as parent for layout params: the holder inflates its own
        // layout into a new view without attaching it, and itemView must be a ViewGroup or the
        // cast fails.
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.search_holder_gray_text_title, (ViewGroup)itemView, false));
    }

    @Override
    public void setData(HomeSearchTitle data) {
        super.setData(data);
        tvTitle.setText(data.getTitle());
    }
}
