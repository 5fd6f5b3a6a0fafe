/*
 * Shows paged income and expense records for one statement type, loaded from an OrderModule, with
 * pull-to-refresh and load-more, and opens a detail screen when a row is tapped. The host must
 * call setModule and setType before firstInit, because firstInit ends with autoRefresh, which
 * drives getData through the refresh listener. Each reply updates page and the data list shared
 * with the adapter, but only on CODE_OK.
 */
package com.melnoro.baseapp.personal.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.itemDecoration.RecycleViewDivider;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.order.OrderModule;
import com.melnoro.baseapp.personal.adapter.IncomeExpendStatementAdapter;
import com.melnoro.baseapp.personal.entity.IncomeExpendStatement;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class IncomeExpendStatementListFragment extends BaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;

    IncomeExpendStatementAdapter adapter;
    /**
     * Supplied through setModule and used by getData without a null check, so it must be set
     * before the first load.
     */
    OrderModule orderModule;
    List data;
    String type;
    int page = 1;

    @Override
    protected void firstInit() {
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // Unlike in CollectionFragment, refreshComplete is not called here; it is called
                // only when the reply arrives.
                getData(isRefresh);
            }
        });
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new IncomeExpendStatementAdapter());
        adapter.setDataList(data = new ArrayList());
        adapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder holder) {
                IncomeExpendStatement incomeExpendStatement = (IncomeExpendStatement) holder.getData();
                // A row whose type text equals "提现" opens its detail screen by id, and every other
                // row passes the whole record.
                if ("提现".equals(incomeExpendStatement.getType())) {
                    Router.openWidthDrawDetailActivity(getContext(), incomeExpendStatement.getId());
                } else {
                    Router.openIncomeExpendStatementDetailActivity(getContext(), (IncomeExpendStatement) holder.getData());

                }
            }
        });
        // autoRefresh starts the first load through the listener above, so it must come after the
        // listener and the adapter are set.
        refreshLayout.autoRefresh();
    }

    public void setModule(OrderModule orderModule) {
        this.orderModule = orderModule;
    }

    public void setType(String type) {
        this.type = type;
    }

    private void getData(final boolean isRefresh) {
        // A refresh asks for page 1 and load-more asks for page + 1, e.g. 4 after page 3.
        final int requestPage = isRefresh ? 1 : page + 1;

        orderModule.orderSubDetailList(type, requestPage + "", "10", new BaseObserver<BaseJson<List<IncomeExpendStatement>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<IncomeExpendStatement>, Object, Object> result) {
                super.result(result);
                if (result.getCode() == BaseJson.CODE_OK) {
                    // page advances only on success, so a failed load-more is retried with the
                    // same page number next time.
                    page = requestPage;
                    if (isRefresh) {
                        data.clear();
                    }
                    // The typed list from the reply is appended directly, with no cast needed.
                    data.addAll(result.getData());
                    adapter.notifyDataSetChanged();
                }
                // These lines run whether or not the code was OK, so the indicator always stops
                // and the server message is always shown.
                refreshLayout.refreshComplete();
                ToastUtil.showShort(getContext(), result.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_include_refresh_recyclerview;
    }

}
