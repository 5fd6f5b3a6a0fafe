// Stand-in for the BannerLayout library (com.yyydjk.library, not served), written from its callers: a
// ViewPager of slides, one per url, each drawn by the ImageLoader, with indicator dots drawn from the
// private selectedDrawable/unSelectedDrawable (callers replace them by reflection before setViewUrls)
// and, unless setAutoPlay(false), a slide change every few seconds. A tap reports the slide position.
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends RelativeLayout {

    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * The delay between slides is fixed in this stub, whereas the BannerLayout library reads its
     * auto-play delay from an XML attribute.
     */
    private static final long INTERVAL_MS = 4000;

    private Drawable selectedDrawable;
    private Drawable unSelectedDrawable;
    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final List<ImageView> mSlides = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerItemClickListener mClickListener;
    private boolean mAutoPlay = true;

    private final Runnable mNextSlide = new Runnable() {
        @Override
        public void run() {
            mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mSlides.size());
            postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs here only reach RelativeLayout. The dots start as fixed 6dp white and grey ovals
     * until callers swap them by reflection. The BannerLayout library instead reads its indicator
     * colours, shape, size and position from its XML attributes.
     */
    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedDrawable = dot(Color.WHITE);
        unSelectedDrawable = dot(0x88888888);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(ALIGN_PARENT_BOTTOM);
        dotsParams.addRule(CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(mDots, dotsParams);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private Drawable dot(int color) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        dot.setSize(dp(6), dp(6));
        return dot;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mClickListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        updateAutoPlay();
    }

    /** One slide per url, each handed to the ImageLoader. */
    public void setViewUrls(List<String> urls) {
        mSlides.clear();
        mDots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            ImageView slide = new ImageView(getContext());
            final int position = i;
            slide.setOnClickListener(v -> {
                if (mClickListener != null) {
                    mClickListener.onItemClick(position);
                }
            });
            if (mImageLoader != null) {
                mImageLoader.displayImage(getContext(), urls.get(i), slide);
            }
            mSlides.add(slide);
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            mDots.addView(dot);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mSlides.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View slide = mSlides.get(position);
                container.addView(slide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mDots.setVisibility(mSlides.size() > 1 ? VISIBLE : GONE);
        updateDots();
        updateAutoPlay();
    }

    private void updateDots() {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageDrawable(
                    i == mPager.getCurrentItem() ? selectedDrawable : unSelectedDrawable);
        }
    }

    private void updateAutoPlay() {
        removeCallbacks(mNextSlide);
        if (mAutoPlay && mSlides.size() > 1 && isAttachedToWindow()) {
            postDelayed(mNextSlide, INTERVAL_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mNextSlide);
        super.onDetachedFromWindow();
    }
}
