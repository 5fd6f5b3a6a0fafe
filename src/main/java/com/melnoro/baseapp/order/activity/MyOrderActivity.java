/*
 * Order list screen whose tabs come from the server. onCreate sets up the tab listener, requests
 * the order types and subscribes to refresh events. When the types arrive, the screen builds an
 * "全部" tab with an untyped fragment, plus one tab per status with its id as the fragment type. It
 * then shows the first fragment. A tab-refresh event calls refresh on every fragment.
 */
package com.melnoro.baseapp.order.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.main.widget.SlidingTabLayout;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.order.OrderModule;
import com.melnoro.baseapp.module.order.OrderModuleImpl;
import com.melnoro.baseapp.order.fragment.OrderListFragment;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseMCVActivity {
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.fl_fragmentContainer)
    FrameLayout flFragmentContainer;


    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_my_order;
    }

    @Override
    protected View getContentView() {
        return null;
    }


    OrderListFragment allOrderListFragment, unPayOrderListFragment, waitSendOrderListFragment,
            finishOrderListFragment, refundOrderListFragment, waitReceiveListFragment,
            waitGroupOrderListFragment;

    Disposable disposable;
    /**
     * tabs and fragments are parallel lists: a tab position indexes its fragment. Both stay null
     * until the order types arrive.
     */
    List<String> tabs;
    List<Fragment> fragments;
    OrderModule orderModule = new OrderModuleImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();

        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);


        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tabs exist only after fragments has been filled, so the lookup by position has a
                // list to read.
                showFragment(R.id.fl_fragmentContainer, fragments.get(position));
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        getOrderType();
        // A tab refresh event reloads every tab's fragment, not just the visible one; there are
        // none before the order types have arrived. The subscription is disposed in onDestroy.
        disposable = RefreshViewHelper.getInstance().subscribe(event -> {
            if (event.getType() == RefreshViewHelper.TYPE.EVENT_REFRESH_ORDER_TAB && fragments != null) {
                for (int i = 0; i < fragments.size(); i++) {
                    ((OrderListFragment) fragments.get(i)).refresh();
                }

            }
        });
    }


    @SuppressWarnings("unchecked")
    private void getOrderType() {
        this.orderModule.orderListType(new BaseObserver<BaseJson<Object, Object, Map>>() {
            @Override
            public void result(BaseJson<Object, Object, Map> value) {
                super.result(value);
                if (value.getCode() == BaseJson.CODE_OK) {
                    // The response must carry values.status.list as a list of maps, each with
                    // "name" and "id"; a missing key here throws.
                    List list = (List) ((Map) (value.getValues().get("status"))).get("list");
                    tabs = new ArrayList<>();
                    fragments = new ArrayList<>();
                    tabs.add("全部");
                    // The first fragment gets no type; with two statuses returned there are three
                    // tabs, and fragments 1 and 2 carry the status ids.
                    fragments.add(new OrderListFragment());
                    for (int i = 0; i < list.size(); i++) {
                        tabs.add(((Map) list.get(i)).get("name").toString());
                        OrderListFragment orderListFragment = new OrderListFragment();
                        orderListFragment.setType(((Map) list.get(i)).get("id").toString());
                        fragments.add(orderListFragment);
                    }
                    String[] tabTitles = new String[tabs.size()];
                    tabs.toArray(tabTitles);
                    tabLayout.addTabs(tabTitles);
                    // The first fragment is shown explicitly so the "全部" list appears without a
                    // tab tap.
                    showFragment(R.id.fl_fragmentContainer, fragments.get(0));
                }

                // The server message is toasted whether or not the request succeeded.
                ToastUtil.showShort(getContext(), value.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

}
