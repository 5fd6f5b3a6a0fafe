/*
 * Shows a paged activity list with pull-to-refresh and a search entry. firstInit wires the refresh
 * layout, adapter and row click, then loads page one. getData handles both refresh and load-more,
 * asking ActivityModule for ten items per page. The data list is shared with the adapter by
 * reference, so the callback edits it in place and then notifies the adapter; the page field
 * advances only when a response succeeds.
 */
package com.melnoro.baseapp.discover.activity.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.discover.activity.adapter.ActivityRcvAdapter;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.module.activity.ActivityModule;
import com.melnoro.baseapp.module.activity.ActivityModuleImpl;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.search.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class ActivityFragment extends BaseFragment {

    @BindView(R.id.civ_search_text)
    CustomInputView civSearchText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;

    ActivityRcvAdapter adapter;
    ActivityModule activityModule = new ActivityModuleImpl();
    /**
     * Same list instance the adapter is given in firstInit, so clearing or adding here changes
     * what the adapter shows.
     */
    List data;
    /**
     * Last page loaded successfully; 0 until the first successful response.
     */
    int page;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_fragment_main;
    }

    @Override
    protected void firstInit() {
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                getData(isRefresh);
            }
        });
        recyclerView.setAdapter(adapter = new ActivityRcvAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder viewHolder) {
                Router.openActivityDetailActivity(getContext(), (Activity) viewHolder.getData());
            }
        });
        // The list must reach the adapter before getData runs, because the callback writes into
        // data and only then calls notifyDataSetChanged.
        adapter.setDataList(data = new ArrayList());
        getData(true);
    }

    @OnClick(R.id.civ_search_text)
    public void onViewClicked() {
        Router.openHomeSearchActivity(getContext(), SearchActivity.TYPE_ACTIVITY);
    }

    private void getData(boolean isRefresh) {
        // Refresh always asks for page 1; load-more asks for the page after the last loaded one,
        // e.g. with page at 2 it sends "3".
        int page = isRefresh ? 1 : this.page + 1;
        activityModule.activityList("" + page, "10", new BaseObserver<BaseJson<List<Activity>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Activity>, Object, Object> result) {
                super.result(result);
                // On a failed code the list and page stay unchanged, so the next load-more
                // requests the same page again.
                if (result.getCode() == BaseJson.CODE_OK) {
                    if (isRefresh) {
                        ActivityFragment.this.page = 1;
                        data.clear();
                    } else {
                        ActivityFragment.this.page++;
                    }
                    data.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
                // The refresh indicator stops and the server message is toasted whether or not the
                // call succeeded.
                refreshLayout.refreshComplete();
                ToastUtil.showShort(getContext(), result.getMessage());
            }
        });
    }
}
