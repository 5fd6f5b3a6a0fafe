/*
 * Full-screen pager over image URLs. onCreate reads the "imgs" string list from the intent, fills
 * the total and current page labels, and gives the pager an adapter. The adapter creates one
 * ImageView per page and removes it when the pager drops that page. The page listener keeps the
 * current label one-based.
 */
package com.melnoro.baseapp.course.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.adapter.ExtendedViewPager;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;

import java.util.ArrayList;

/**
 * Pages through the courseware images passed as "imgs" and shows "current / total".
 */
public class BrowseCoursewareActivity extends BaseMCVActivity {

    @BindView(R.id.view_pager)
    ExtendedViewPager viewPager;
    @BindView(R.id.tv_current_page)
    TextView tvCurrentPage;
    @BindView(R.id.tv_all_page)
    TextView tvAllPage;

    /**
     * List of image URLs; it is never null once onCreate has run, and the adapter reads it for the
     * page count and for each page.
     */
    ArrayList<String> imgs;

    @Override
    protected int getLayoutId() {
        return R.layout.course_activity_browse_courseware;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);

        imgs = getIntent().getStringArrayListExtra("imgs");
        // A missing extra becomes an empty list, so the adapter reports zero pages instead of
        // failing.
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        tvAllPage.setText(String.valueOf(imgs.size()));
        // With an empty list the label reads 0 of 0; otherwise it reads 1, because the pager opens
        // on the first page.
        tvCurrentPage.setText(String.valueOf(imgs.isEmpty() ? 0 : 1));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, because instantiateItem returns the
                // view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The view is added at full size before its image loads, so FIT_CENTER scales the
                // image to the page.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.loadFull(imageView, imgs.get(position), 0);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view so pages the pager drops do not stay in the container.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is zero-based; for example, the third page shows 3.
                tvCurrentPage.setText(String.valueOf(position + 1));
            }
        });
    }
}
