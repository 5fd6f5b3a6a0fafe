// Stand-in for SmoothRefreshLayout's ClassicSmoothRefreshLayout (library not served): the base layout
// with its text header and footer; it reads no XML attributes.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicSmoothRefreshLayout extends SmoothRefreshLayout {
    public ClassicSmoothRefreshLayout(Context context) {
        super(context);
    }

    public ClassicSmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicSmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
