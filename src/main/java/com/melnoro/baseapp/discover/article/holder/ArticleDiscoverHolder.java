/*
 * Binds one Article to a list row that shows an optional cover image, the title, the author and
 * the creation time.
 */
package com.melnoro.baseapp.discover.article.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.discover.article.entity.Article;

public class ArticleDiscoverHolder extends BaseViewHolder<Article> {

    @BindView(R.id.img_cover)
    ImageView imgCover;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_author)
    TextView tvAuthor;

    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * The argument is used as the parent for inflating the row layout, so it must be a ViewGroup;
     * ArticleDiscoverRcvAdapter passes its parent, and attachToRoot is false so the row is not
     * attached here.
     */
    public ArticleDiscoverHolder(View itemView) {
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.discover_article_holder_article_discover, (ViewGroup) itemView, false));
    }

    @Override
    public void setData(Article data) {
        super.setData(data);
        // An empty or null picture URL hides the cover. Both branches set visibility because a
        // reused holder may still carry the state of an earlier item.
        if (TextUtils.isEmpty(data.getPic())) {
            imgCover.setVisibility(View.GONE);
        } else {
            imgCover.setVisibility(View.VISIBLE);
            ImageLoader.loadRectangle(imgCover, data.getPic(), 8);
        }
        tvTitle.setText(data.getName());
        tvAuthor.setText(data.getAuthor());
        tvDate.setText(data.getCreateTime());
    }
}
