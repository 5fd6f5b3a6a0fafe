/*
 * Renders the banner carousel row: the constructor builds a rounded CardView holding a
 * BannerLayout sized from the screen width, and setData feeds it the image URL of each banner. A
 * slide tap stores the slide position in index and then fires the shared holder click listener, so
 * getBanner hands the tapped slide to that listener.
 */
package com.melnoro.baseapp.main.holder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.GlideImageLoader;
import com.melnoro.baseapp.common.util.ScreenUtils;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.main.entity.BannerVo;
import com.yyydjk.library.BannerLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends BaseViewHolder<BannerVo> {

    BannerLayout banner;

    @Override
    public void setData(BannerVo data) {
        super.setData(data);
        List<BannerVo.Banner> list = data.getBanners();
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // String concatenation turns each image into text, and a null image into "null".
            urls.add("" + list.get(i).getImg());
        }
        banner.setViewUrls(urls);

        banner.setVerticalScrollbarPosition(0);
    }

    /**
     * Position of the last tapped slide, 0 until a tap; getBanner indexes the bound banners with
     * it.
     */
    int index;

    public BannerVo.Banner getBanner() {
        return getData().getBanners().get(index);
    }

    public BannerHolder(View itemView) {
        // The passed view supplies only the context; the holder's view is a new CardView.
        super(new CardView(itemView.getContext()));

        CardView cardView = (CardView) this.itemView;
        cardView.setRadius(DensityUtil.dpToPx(itemView.getContext(), 8));

        int margin = DensityUtil.dpToPx(itemView.getContext(), 20);
        int w = ScreenUtils.getScreenWidth(itemView.getContext()) - margin * 2;
        // The card is the screen width minus 20dp on each side at a 21:9 ratio; a 1080px screen at
        // 3x density gives w = 960 and h = 960 * 9 / 21 = 411.
        int h = w * 9 / 21;
        LinearLayout.LayoutParams cardViewLayoutParams = new LinearLayout.LayoutParams(w, h);
        cardViewLayoutParams.leftMargin = margin;
        cardViewLayoutParams.rightMargin = margin;
        cardViewLayoutParams.topMargin = DensityUtil.dpToPx(itemView.getContext(), 10);
        cardViewLayoutParams.bottomMargin = DensityUtil.dpToPx(itemView.getContext(), 15);
        cardView.setLayoutParams(cardViewLayoutParams);


        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        banner = new BannerLayout(itemView.getContext());
        cardView.addView(banner);
        banner.setLayoutParams(layoutParams);
        banner.setImageLoader(new GlideImageLoader());
        banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // index must be set before the listener runs, since the listener reads the slide
                // through getBanner.
                index = position;
                if (onViewHolderClickListener != null) {
                    onViewHolderClickListener.onClick(BannerHolder.this);
                }
            }
        });

        try {
            //反射修改圆点样式
            int r = DensityUtil.dpToPx(itemView.getContext(), 6);
            // The library's private indicator drawables are replaced with 6dp ovals, translucent
            // black for unselected and white for selected; if a field is missing or inaccessible,
            // the error is printed and construction continues.
            GradientDrawable normal = new GradientDrawable();
            normal.setShape(GradientDrawable.OVAL);
            normal.setColor(Color.parseColor("#99000000"));
            normal.setSize(r, r);

            GradientDrawable selected = new GradientDrawable();
            selected.setShape(GradientDrawable.OVAL);
            selected.setColor(Color.WHITE);
            selected.setSize(r, r);

            Field unSelectedField = BannerLayout.class.getDeclaredField("unSelectedDrawable");
            unSelectedField.setAccessible(true);
            unSelectedField.set(banner, normal);

            Field selectedField = BannerLayout.class.getDeclaredField("selectedDrawable");
            selectedField.setAccessible(true);
            selectedField.set(banner, selected);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        banner.setAutoPlay(false);
    }
}
