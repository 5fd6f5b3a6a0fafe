/*
 * Keeps an ImageView at a fixed aspect ratio by rewriting one MeasureSpec in onMeasure before
 * ImageView measures. riv_ratio (width/height) derives height from an exact width. When riv_ratio
 * is zero, riv_ratioH derives width from an exact height.
 */
package com.melnoro.baseapp.common.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melnoro.baseapp.R;

/**
 * description：带有比例的ImageView
 */

public class RatioImageView extends ImageView {
    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both are read only by the two-argument constructor. The other constructors leave them at 0,
     * so measuring falls through to plain ImageView behaviour.
     */
    private float mRatio;// 宽高比例值
    private float mRatioH;// 高宽比例值

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mRatio = ta.getFloat(R.styleable.RatioImageView_riv_ratio, 0);
        mRatioH = ta.getFloat(R.styleable.RatioImageView_riv_ratioH, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);

        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // A non-zero mRatio blocks the mRatioH branch even when mRatio is negative or the width
        // isn't EXACTLY. For example, width 300 and ratio 1.5 give 300/1.5+0.5 = 200.5, so the
        // height is 200.
        if (mRatio != 0) {
            if (wMode == MeasureSpec.EXACTLY && mRatio > 0) {
                // 按宽度计算高度
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) wSize / mRatio + 0.5f), MeasureSpec.EXACTLY);
            }
        } else {
            // For example, height 100 and ratioH 2 give 200.5, so the width is 200. The +0.5
            // rounds instead of truncating.
            if (hMode == MeasureSpec.EXACTLY && mRatioH > 0) {
                // 按高度计算宽度
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) hSize * mRatioH + 0.5f), MeasureSpec.EXACTLY);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
