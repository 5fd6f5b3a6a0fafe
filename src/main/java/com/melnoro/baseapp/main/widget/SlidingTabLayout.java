package com.melnoro.baseapp.main.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The order list's tab row: tabs made from titles with addTabs, no ViewPager behind them; a tap
 * reports the tab's position to the OnTabSelectListener.
 */
public class SlidingTabLayout extends com.flyco.tablayout.SlidingTabLayout {

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
