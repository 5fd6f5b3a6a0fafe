/*
 * Shows the user's own activities in a pull-to-refresh list, loading 10 per page. Tapping a row
 * opens that activity's detail. A pull-down reloads from page 1 and a load-more asks for the page
 * after the last one that loaded. The adapter shares the `data` list with this screen, so changes
 * to that list followed by a notify redraw the rows.
 */
package com.melnoro.baseapp.discover.activity.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.discover.activity.adapter.MyActivityAdapter;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.module.activity.ActivityModule;
import com.melnoro.baseapp.module.activity.ActivityModuleImpl;
import com.melnoro.baseapp.module.base.BaseJson;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class MyActivityActivity extends BaseMCVActivity {

    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    ActivityModule activityModule = new ActivityModuleImpl();
    MyActivityAdapter adapter;
    /**
     * The same list instance was given to the adapter. Clearing or appending here, then notifying,
     * updates what is shown.
     */
    List data;
    /**
     * Last page that loaded without error; it stays 0 until the first success.
     */
    int page;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_activity_my_activity;
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter(){
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // `isRefresh` is true for a pull-down and false for a load-more.
                getData(isRefresh);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new MyActivityAdapter());
        adapter.setDataList(data = new ArrayList());
        adapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder baseViewHolder) {
                Router.openActivityDetailActivity(getContext(), (Activity) baseViewHolder.getData());
            }
        });
        getData(true);
    }

    private void getData(boolean isRefresh){
        // After pages 1 and 2 have loaded, a load-more asks for page 3, while a refresh always
        // asks for 1. `page` advances only on success, so a failed load-more retries the same
        // page.
        int requestPage = isRefresh ? 1:page+1;
        activityModule.myActivityList(requestPage+"", "10", new BaseObserver<BaseJson<List<Activity>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Activity>, Object, Object> data) {
                super.result(data);
                if (data.getCode()==BaseJson.CODE_OK){
                    page = requestPage;
                    // On a refresh, old rows are dropped only once the new page has arrived. A
                    // failed refresh therefore keeps the current list.
                    if (isRefresh){
                        MyActivityActivity.this.data.clear();
                    }
                    for (int i=0;i<data.getData().size();i++){
                        // Every item from the reply is marked as in the user's list and given
                        // divider direction 2 before being added.
                        data.getData().get(i).setInMyList(true);
                        data.getData().get(i).setDividerDirection(2);
                    }
                    MyActivityActivity.this.data.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                }
                // Called on success and failure alike, so the refresh or load indicator always
                // stops.
                refreshLayout.refreshComplete();
                ToastUtil.showShort(getContext(),data.getMessage());
            }
        });
    }


}
