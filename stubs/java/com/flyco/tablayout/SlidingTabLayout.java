// Stand-in for FlycoTabLayout's SlidingTabLayout (library not served), written from its callers: a
// scrolling row of title tabs kept in step with a ViewPager, or made by addTabs without one. A tap
// selects the tab (and the page) and calls the listener; setCurrentTab selects without it.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    private final LinearLayout mTabs;
    private String[] mTitles = new String[0];
    private ViewPager mViewPager;
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** One tab per page, titled by the adapter's page titles. */
    public void setViewPager(ViewPager viewPager) {
        // A ViewPager with no adapter fails here with NullPointerException, while the library
        // throws IllegalStateException.
        PagerAdapter adapter = viewPager.getAdapter();
        String[] titles = new String[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles[i] = title == null ? "" : title.toString();
        }
        setViewPager(viewPager, titles);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        // titles are not checked here, but the library throws IllegalStateException when they are
        // null, empty or not one per page.
        mViewPager = viewPager;
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        mCurrentTab = viewPager.getCurrentItem();
        addTabs(titles);
    }

    /** Makes one tab per title; without a ViewPager a tap only selects and calls the listener. */
    public void addTabs(String[] titles) {
        mTitles = titles;
        mTabs.removeAllViews();
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = TabViews.make(getContext(), false);
            tab.setPadding(padding, 0, padding, 0);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        updateTabs();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(position);
        }
    }

    private void onTabClick(int position) {
        if (position != mCurrentTab) {
            setCurrentTab(position);
            if (mListener != null) {
                mListener.onTabSelect(position);
            }
        } else if (mListener != null) {
            mListener.onTabReselect(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TabViews.show((LinearLayout) mTabs.getChildAt(i), mTitles[i], 0, i == mCurrentTab);
        }
        View current = mTabs.getChildAt(mCurrentTab);
        if (current != null) {
            smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
