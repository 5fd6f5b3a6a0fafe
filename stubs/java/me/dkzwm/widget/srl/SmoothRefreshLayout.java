// Stand-in for SmoothRefreshLayout (me.dkzwm.widget.srl, library not served), written from its callers.
// It wraps one content view. Pulling down at the top refreshes (onRefreshBegin(true)); pulling up at
// the end, or the content scrolling to its end, loads more (onRefreshBegin(false)); autoRefresh()
// starts a refresh; refreshComplete() ends either. It reads no XML attributes, and load-more is on
// unless setDisableLoadMore(true) is called.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

public class SmoothRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefreshBegin(boolean isRefresh);

        void onRefreshComplete(boolean isSuccessful);
    }

    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;

    private TextView mStatusView;
    private int mTouchSlop;
    private int mStatusHeight;
    private OnRefreshListener mListener;
    private int mState = IDLE;
    private boolean mDisableLoadMore;
    private boolean mStatusAtBottom;
    private boolean mAtEnd;
    private View mContent;
    private float mDownY;
    /** 1 while pulling down to refresh, -1 while pulling up to load more, 0 otherwise. */
    private int mPull;

    public SmoothRefreshLayout(Context context) {
        this(context, null);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mStatusHeight = (int) (56 * getResources().getDisplayMetrics().density);
        // One text line serves as both header and footer, moved between top and bottom by
        // showStatus. The library's classic header and footer also show an arrow or a progress
        // indicator beside their text.
        mStatusView = new TextView(context);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setTextColor(Color.DKGRAY);
        mStatusView.setVisibility(INVISIBLE);
        addView(mStatusView, new MarginLayoutParams(LayoutParams.MATCH_PARENT, mStatusHeight));
    }

    public <T extends OnRefreshListener> void setOnRefreshListener(T listener) {
        mListener = listener;
    }

    public void setDisableLoadMore(boolean disable) {
        mDisableLoadMore = disable;
    }

    /** Starts a refresh as if pulled; false when a refresh or load-more is already running. */
    public boolean autoRefresh() {
        return begin(true);
    }

    public final void refreshComplete() {
        boolean wasBusy = mState != IDLE;
        mState = IDLE;
        resetViews();
        if (wasBusy && mListener != null) {
            mListener.onRefreshComplete(true);
        }
    }

    private boolean begin(boolean refresh) {
        if (mState != IDLE || (!refresh && mDisableLoadMore)) {
            return false;
        }
        mState = refresh ? REFRESHING : LOADING_MORE;
        showStatus(refresh ? "正在刷新..." : "正在加载...", !refresh);
        if (mContent != null) {
            mContent.setTranslationY(refresh ? mStatusHeight : -mStatusHeight);
        }
        if (mListener != null) {
            mListener.onRefreshBegin(refresh);
        }
        return true;
    }

    /**
     * The content jumps straight back to its place in this stub, and begin moves it to the refresh
     * offset the same way. SmoothRefreshLayout instead scrolls the content to these positions with
     * an animation.
     */
    private void resetViews() {
        if (mContent != null) {
            mContent.setTranslationY(0);
        }
        mStatusView.setVisibility(INVISIBLE);
    }

    private void showStatus(String text, boolean atBottom) {
        mStatusView.setText(text);
        mStatusView.setVisibility(VISIBLE);
        if (mStatusAtBottom != atBottom) {
            mStatusAtBottom = atBottom;
            requestLayout();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child != mStatusView && mContent == null) {
            mContent = child;
            // Content that scrolls to its end loads more once, until it can scroll on again.
            child.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                boolean atEnd = v.canScrollVertically(-1) && !v.canScrollVertically(1);
                if (atEnd && !mAtEnd) {
                    begin(false);
                }
                mAtEnd = atEnd;
            });
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        }
    }

    private void detectPull(float dy) {
        if (mPull != 0 || mContent == null) {
            return;
        }
        if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
            mPull = 1;
        } else if (dy < -mTouchSlop && !mDisableLoadMore && !mContent.canScrollVertically(1)) {
            mPull = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mState != IDLE) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectPull(ev.getY() - mDownY);
        }
        return mPull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                detectPull(dy);
                if (mPull != 0) {
                    float offset = mPull > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2);
                    mContent.setTranslationY(offset);
                    boolean ready = Math.abs(offset) >= mStatusHeight;
                    showStatus(mPull > 0 ? (ready ? "释放立即刷新" : "下拉刷新")
                            : (ready ? "释放立即加载" : "上拉加载更多"), mPull < 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = mPull;
                mPull = 0;
                boolean ready = pull != 0 && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(mContent.getTranslationY()) >= mStatusHeight;
                if (!ready || !begin(pull > 0)) {
                    resetViews();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = Math.max(width, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(
                resolveSize(Math.max(width + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            int top = getPaddingTop() + lp.topMargin;
            if (child == mStatusView && mStatusAtBottom) {
                top = b - t - getPaddingBottom() - child.getMeasuredHeight();
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
