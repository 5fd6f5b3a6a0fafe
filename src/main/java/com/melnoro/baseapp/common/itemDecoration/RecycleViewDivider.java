/*
 * Reserves a strip after each child in getItemOffsets and fills that same strip in onDraw, so
 * spacing and line always match.
 */
package com.melnoro.baseapp.common.itemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line after every row of a vertical list (or every column of a horizontal one), drawn in one
 * colour and optionally inset at its start and end.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int dividerHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Insets in pixels, 0 by default; they shorten the line at both ends and take effect on the
     * next draw.
     */
    private int marginStart;
    private int marginEnd;

    public RecycleViewDivider(Context context, int orientation) {
        // Default thickness is the density rounded, at least 1 px: density 2.75 gives 3 px. The
        // colour is opaque.
        this(context, orientation, Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)), 0xffe5e5e5);
    }

    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setDividerMarginStart(int px) {
        this.marginStart = px;
    }

    public void setDividerMarginEnd(int px) {
        this.marginEnd = px;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only VERTICAL reserves space below the child; every other value is treated as horizontal
        // and reserves it on the right. The last child gets a strip too.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the children currently laid out are visited, so the lines follow scrolling.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the child's bottom margin, inside the reserved strip: bottom 200,
                // margin 0, thickness 3 fills 200 to 203.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft() + marginStart, top,
                        parent.getWidth() - parent.getPaddingRight() - marginEnd, top + dividerHeight, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + marginStart,
                        left + dividerHeight, parent.getHeight() - parent.getPaddingBottom() - marginEnd, paint);
            }
        }
    }
}
