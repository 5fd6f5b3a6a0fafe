/*
 * Binds an Article to a row with cover, name and summary, and adds or omits a thin divider in the
 * row's root RelativeLayout according to the article's divider direction. Each holder builds a
 * single divider view in its constructor and re-attaches it on each bind.
 */
package com.melnoro.baseapp.discover.article.holder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.discover.article.entity.Article;

public class ArticleHorizontalHolder extends BaseViewHolder<Article> {

    @BindView(R.id.img_cover)
    ImageView imgCover;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    View divider;

    public ArticleHorizontalHolder(View itemView) {
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.discover_article_holder_article_horizontal, (ViewGroup) itemView, false));
        // The divider is 1dp high and as wide as the screen minus 40dp, with a 20dp left margin,
        // which leaves 20dp clear on each side; at density 3 on a 1080px screen it is 960px wide
        // with a 60px margin.
        divider = new View(itemView.getContext());
        divider.setBackgroundColor(Color.parseColor("#C6C6C6"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(itemView.getContext()) - DensityUtil.dpToPx(itemView.getContext(), 40), DensityUtil.dpToPx(itemView.getContext(), 1));
        params.leftMargin = DensityUtil.dpToPx(itemView.getContext(), 20);
        divider.setLayoutParams(params);
    }

    @Override
    public void setData(Article data) {
        super.setData(data);
        // 第一次进来是addView,如果是第二次就会出现 View already has a parent异常
        rlRoot.removeView(divider);
        // Direction 0 leaves no divider; 1 drops the BELOW rule so the divider sits at the top of
        // rlRoot; any other value places it below the cover. The rule is removed explicitly
        // because the same params object is reused across binds.
        if (data.getDividerDirection() != 0) {
            RelativeLayout.LayoutParams dividerParams = (RelativeLayout.LayoutParams) divider.getLayoutParams();
            if (data.getDividerDirection() == 1) {
                dividerParams.removeRule(RelativeLayout.BELOW);
            } else {
                dividerParams.addRule(RelativeLayout.BELOW, R.id.img_cover);
            }
            rlRoot.addView(divider);
        }
        if (data instanceof Article) {
            ImageLoader.loadRectangle(imgCover, data.getPic(), 8);
            tvName.setText(data.getName());
            tvDesc.setText(data.getSummary());
        }
    }
}
