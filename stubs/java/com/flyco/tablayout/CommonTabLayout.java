// Stand-in for FlycoTabLayout's CommonTabLayout (library not served), written from its callers: a row
// of equal tabs (icon from the entity when it has one, over the title). A tap selects the tab and
// calls the listener; setCurrentTab selects without it. In fragment mode the tab shows its fragment.
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {
    private final LinearLayout mTabs;
    private final ArrayList<CustomTabEntity> mEntities = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;
    private FragmentManager mFragmentManager;
    private ArrayList<Fragment> mFragments;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTabData(ArrayList<CustomTabEntity> entities) {
        // An empty list just leaves no tabs here, and a null one fails at addAll, while the
        // library throws IllegalStateException for a null or empty list.
        mEntities.clear();
        mEntities.addAll(entities);
        notifyDataSetChanged();
    }

    /** Adds the fragments to the container; each tab then shows the fragment at its position. */
    public void setTabData(ArrayList<CustomTabEntity> entities, FragmentActivity activity, int containerViewId,
                           ArrayList<Fragment> fragments) {
        mFragmentManager = activity.getSupportFragmentManager();
        mFragments = fragments;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(containerViewId, fragments.get(i));
            if (i != mCurrentTab) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
        setTabData(entities);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        updateTabs();
        if (mFragments != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mFragments.size(); i++) {
                if (i == position) {
                    transaction.show(mFragments.get(i));
                } else {
                    transaction.hide(mFragments.get(i));
                }
            }
            transaction.commit();
        }
    }

    /** Rebuilds the tabs from the entities, e.g. after a title changed. */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        for (int i = 0; i < mEntities.size(); i++) {
            CustomTabEntity entity = mEntities.get(i);
            boolean withIcon = entity.getTabSelectedIcon() != 0 || entity.getTabUnselectedIcon() != 0;
            LinearLayout tab = TabViews.make(getContext(), withIcon);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position));
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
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
            CustomTabEntity entity = mEntities.get(i);
            boolean selected = i == mCurrentTab;
            TabViews.show((LinearLayout) mTabs.getChildAt(i), entity.getTabTitle(),
                    selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon(), selected);
        }
    }
}
