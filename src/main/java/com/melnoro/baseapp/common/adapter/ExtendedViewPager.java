/*
 * A ViewPager with both standard constructors and no added behaviour, so it can be built in code
 * or from a layout.
 */
package com.melnoro.baseapp.common.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the courseware pages.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
