/*
 * Displays one article cell of the two-column grid: a fixed-width root holding a cover image and a
 * name. The constructor lays it out from the screen width, and setData adjusts it per item from
 * the article's left flag.
 */
package com.melnoro.baseapp.main.holder;

import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.discover.article.entity.Article;

public class ArticleHolder extends BaseViewHolder<Article> {
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.tv_name)
    TextView tvName;

    public ArticleHolder(View itemView) {
        // The view passed in serves only as the inflate parent and context source; the holder's
        // own view is the inflated layout, not attached.
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.main_holder_article_vertical, (ViewGroup) itemView, false));

        //注意！Recycle要用它的布局的LayoutParams
        int w = (ScreenUtils.getScreenWidth(itemView.getContext()) - DensityUtil.dpToPx(itemView.getContext(), 56)) / 2;
        // Width example: a 1080px screen at 3x density gives (1080 - 168) / 2 = 456px.
        // GridLayoutManager.LayoutParams are needed because setData casts the root's params back
        // to that type.
        GridLayoutManager.LayoutParams rootLayoutParams = new GridLayoutManager.LayoutParams(new LinearLayout.LayoutParams(w, RelativeLayout.LayoutParams.WRAP_CONTENT));
        rootLayoutParams.bottomMargin = DensityUtil.dpToPx(itemView.getContext(), 22);
        rlRoot.setLayoutParams(rootLayoutParams);

        //160:119
        RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(w, w * 119 / 160);
        // With w = 456 the cover is 456 x 339, since 456 * 119 / 160 = 339 after integer division.
        imgCover.setLayoutParams(coverLayoutParams);
    }

    @Override
    public void setData(Article data) {
        super.setData(data);
        GridLayoutManager.LayoutParams rootLayoutParams = (GridLayoutManager.LayoutParams) rlRoot.getLayoutParams();
        // Left-column items get a 20dp left margin, right-column ones 8dp.
        if (data.isLeft()) {
            rootLayoutParams.leftMargin = DensityUtil.dpToPx(itemView.getContext(), 20);
        } else {
            rootLayoutParams.leftMargin = DensityUtil.dpToPx(itemView.getContext(), 8);
        }
        rlRoot.setLayoutParams(rootLayoutParams);

        ImageLoader.loadRectangle(imgCover, data.getPic(), 8);

        tvName.setText(data.getName());
    }
}
