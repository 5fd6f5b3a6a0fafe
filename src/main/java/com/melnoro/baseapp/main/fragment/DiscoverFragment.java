/*
 * Hosts three child pages under a tab bar and swaps which one fills the container. firstInit sizes
 * a spacer to the status bar, creates the three fragments once, labels three tabs in the same
 * order and shows the first page. Tab taps and EVENT_SWITCH_DISCOVER_TAB events from the shared
 * RefreshViewHelper bus both go through changedPage, whose index-to-fragment mapping must match
 * the tab order. The bus subscription lasts until onDestroy disposes it.
 */
package com.melnoro.baseapp.main.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.discover.activity.fragment.ActivityFragment;
import com.melnoro.baseapp.discover.article.fragment.ArticleFragment;
import com.melnoro.baseapp.discover.shop.fragment.ShopFragment;
import com.melnoro.baseapp.main.entity.TabEntity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class DiscoverFragment extends BaseFragment {

    /**
     * Created once in firstInit and passed again on each switch, so each tab always maps to the
     * same instance.
     */
    ShopFragment shopFragment;
    ActivityFragment activityFragment;
    ArticleFragment articleFragment;

    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.tab_layout)
    CommonTabLayout tabLayout;
    @BindView(R.id.fl_fragmentContainer)
    FrameLayout flFragmentContainer;
    Disposable disposable;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_discover;
    }

    @Override
    protected void firstInit() {
        // The spacer takes the status bar's height so the tab bar starts below it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getContext()));
        vStatusBar.setLayoutParams(params);

        shopFragment = new ShopFragment();
        activityFragment = new ActivityFragment();
        articleFragment = new ArticleFragment();

        ArrayList<CustomTabEntity> list = new ArrayList<>();
        list.add(new TabEntity("商城", 0, 0));
        list.add(new TabEntity("活动", 0, 0));
        list.add(new TabEntity("资讯", 0, 0));
        tabLayout.setTabData(list);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                changedPage(position);
            }

            @Override
            public void onTabReselect(int position) { }
        });

        // The first page is shown directly because no tab event fires at startup.
        showFragment(R.id.fl_fragmentContainer, shopFragment);

        // Lets other screens pick a tab. The event's data is cast to int, so it must carry an
        // Integer. Both the page and the tab highlight are set here, since the event does not come
        // from a tap.
        disposable = RefreshViewHelper.getInstance().subscribe(event -> {
            if(event.getType() == RefreshViewHelper.TYPE.EVENT_SWITCH_DISCOVER_TAB){
                int position = (int) event.getData();
                changedPage(position);
                tabLayout.setCurrentTab(position);
            }
        });

    }

    /**
     * Positions 0, 1 and 2 map to the shop, activity and article pages in tab order; any other
     * index leaves the current page shown.
     */
    private void changedPage(int position){
        switch (position){
            case 0:
                showFragment(R.id.fl_fragmentContainer, shopFragment);
                break;
            case 1:
                showFragment(R.id.fl_fragmentContainer, activityFragment);
                break;
            case 2:
                showFragment(R.id.fl_fragmentContainer, articleFragment);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if firstInit never ran.
        if(disposable != null){
            disposable.dispose();
        }
    }
}
