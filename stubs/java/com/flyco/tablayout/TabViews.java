// Part of the FlycoTabLayout stand-in (library not served): builds the tab views in code for
// CommonTabLayout and SlidingTabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TabViews {
    /**
     * The title colours and the bold selected title are fixed in this stub, whereas FlycoTabLayout
     * takes its tab text colours and bold style from the layout's XML attributes.
     */
    private static final int SELECTED_COLOR = 0xFFE8383D;
    private static final int NORMAL_COLOR = 0xFF666666;

    private TabViews() {
    }

    /** A tab: an icon (when withIcon) over its title. */
    static LinearLayout make(Context context, boolean withIcon) {
        LinearLayout tab = new LinearLayout(context);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        if (withIcon) {
            tab.addView(new ImageView(context));
        }
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(14);
        tab.addView(title);
        return tab;
    }

    static void show(LinearLayout tab, String title, int icon, boolean selected) {
        TextView titleView = (TextView) tab.getChildAt(tab.getChildCount() - 1);
        titleView.setText(title);
        titleView.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        titleView.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        if (tab.getChildCount() > 1 && icon != 0) {
            ((ImageView) tab.getChildAt(0)).setImageResource(icon);
        }
    }
}
