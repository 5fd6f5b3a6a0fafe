/*
 * Lists the user's payout methods in pages of 10 and returns the tapped one to the caller. The
 * caller's current method arrives in the "data" extra, and after each successful load the first
 * entry with the same id is marked selected. A refresh reloads from page 1 and load-more requests
 * the next page; autoRefresh starts the first load at creation. The action-bar function opens the
 * add-method screen. A RefreshViewHelper subscription reloads the list on EVENT_PAY_WAY_LIST and
 * is disposed in onDestroy.
 */
package com.melnoro.baseapp.personal.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.pay.PayModule;
import com.melnoro.baseapp.module.pay.PayModuleImpl;
import com.melnoro.baseapp.personal.adapter.WidthDrawAdapter;
import com.melnoro.baseapp.personal.entity.PayWay;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class WidthDrawWayActivity extends BaseMCVActivity {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;

    /**
     * Last page loaded successfully; it advances only on success, so a failed load-more retries
     * the same next page.
     */
    int page;
    /**
     * The same list instance the adapter holds; it is cleared and appended in place so
     * notifyDataSetChanged shows the changes.
     */
    List<PayWay> data;
    WidthDrawAdapter adapter;
    Disposable disposable;
    PayModule payModule = new PayModuleImpl();
    /**
     * Method passed in by the caller, used only to mark the matching entry; may be null.
     */
    PayWay payWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        setActionBarBackgroundColor(Color.parseColor("#F9F8F8"));
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);
        setFunctionText("添加提现方式");

        getIntentData();
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                getData(isRefresh);
            }
        });

        recyclerView.setAdapter(adapter = new WidthDrawAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder viewHolder) {
                // Returns the tapped row's data under "data" with RESULT_OK, which
                // WidthDrawActivity reads for request code 1.
                setResult(Activity.RESULT_OK, new Intent().putExtra("data", (Serializable) viewHolder.getData()));
                finish();
            }
        });
        // The adapter gets the list before autoRefresh fires, so results appended to it are
        // displayed.
        adapter.setDataList(data = new ArrayList<>());
        refreshLayout.autoRefresh();

        // Only EVENT_PAY_WAY_LIST events trigger a reload, which goes through autoRefresh and so
        // restarts at page 1.
        disposable = RefreshViewHelper.getInstance().subscribe(event -> {
            if (event.getType() == RefreshViewHelper.TYPE.EVENT_PAY_WAY_LIST) {
                refreshLayout.autoRefresh();
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            payWay = (PayWay) intent.getSerializableExtra("data");
            if (payWay != null) {
                Logger.d(payWay.getId());
            }
        }
    }

    @Override
    public void onFunctionClick() {
        super.onFunctionClick();
        Router.openAddWidthDrawWayActivity(getContext());
    }

    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.personal_activity_width_draw_way;
    }

    private void getData(boolean isRefresh) {
        // A refresh asks for page 1, and load-more asks for page + 1, e.g. after page 2 it asks
        // for 3.
        int requestPage = isRefresh ? 1 : (page + 1);
        payModule.wayList(requestPage + "", "10", new BaseObserver<BaseJson<List<PayWay>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<PayWay>, Object, Object> result) {
                super.result(result);
                if (result.getCode() == BaseJson.CODE_OK) {
                    if (isRefresh) {
                        data.clear();
                    }
                    // Set after any clear and only on success, so it tracks the pages data holds.
                    page = requestPage;
                    data.addAll(result.getData());
                    if (payWay != null) {
                        // Only the first entry with the caller's id is marked, since the loop
                        // stops there; a null caller id marks nothing.
                        for (int i = 0; i < data.size(); i++) {
                            if (payWay.getId() != null && data.get(i).getId().equals(payWay.getId())) {
                                data.get(i).setSel(true);
                                break;
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                }
                // Ends the refresh indicator whether or not the call succeeded.
                refreshLayout.refreshComplete();
                ToastUtil.showShort(getContext(), result.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the screen is destroyed, so a late event cannot call
        // autoRefresh on it.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
