/*
 * Shows one order category as a pull-to-refresh list loaded from OrderModule in pages of 10.
 * Pull-down and load-more both go through getData, and each successful response either replaces
 * the list (refresh) or appends to it, then records which page is now loaded. Tapping a row opens
 * order details unless its status is UNPAY.
 */
package com.melnoro.baseapp.order.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.order.OrderModule;
import com.melnoro.baseapp.module.order.OrderModuleImpl;
import com.melnoro.baseapp.order.adapter.OrderAdapter;
import com.melnoro.baseapp.order.entity.Order;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class OrderListFragment extends BaseFragment {
    public static final int TYPE_ALL = 1;
    public static final int TYPE_UN_PAY = 2;
    public static final int TYPE_UN_DELIVERY = 3;
    public static final int TYPE_UN_RECEIVE = 4;
    public static final int TYPE_UN_COLLAGE = 5;
    public static final int TYPE_COMPLETE = 6;
    public static final int TYPE_REFUND = 7;

    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    OrderAdapter orderAdapter;
    /**
     * The same list object is handed to the adapter, so getData changes it in place and then
     * notifies the adapter.
     */
    List data;
    /**
     * Sent unchanged as the type argument of every list request, so setType should be called
     * before the first refresh.
     */
    String type;
    /**
     * Last page loaded successfully; load-more asks for the page after it.
     */
    int page = 1;

    OrderModule orderModule = new OrderModuleImpl();

    @Override
    protected int getLayoutId() {
        return R.layout.common_include_refresh_recyclerview;
    }

    @Override
    protected void firstInit() {
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                getData(isRefresh);
            }
        });
        refreshLayout.autoRefresh();

        orderAdapter = new OrderAdapter();
        orderAdapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder baseViewHolder) {
                if (!((Order) baseViewHolder.getData()).getStatus().equals("UNPAY")){
                    Router.openOrderDetailActivity(getContext(),((Order) baseViewHolder.getData()).getId(),((Order) baseViewHolder.getData()).getType());
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setDataList(data = new ArrayList());
    }

    private void getData(boolean isRefresh) {
        // The local page shadows the field: a refresh always asks for page 1, a load-more for the
        // field plus one, e.g. page 3 loaded means a request for 4.
        int page = 1;
        if (isRefresh == false) {
            page = this.page + 1;
        }
        // Captured for the callback so the field moves only when the response succeeds; a failed
        // load-more from page 3 leaves it at 3, and the next attempt asks for 4 again.
        int requestPage = page;
        orderModule.orderList(getType(), page+"", "10", new BaseObserver<BaseJson<List<Order>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Order>, Object, Object> orderBaseJson) {
                super.result(orderBaseJson);
                if (orderBaseJson.getCode() == BaseJson.CODE_OK) {
                    // A null layout means the view is gone by the time the response arrives; the
                    // method then returns without touching the list, ending the refresh or showing
                    // the toast.
                    if (refreshLayout == null) {
                        return;
                    }
                    if (isRefresh) {
                        // Old rows are dropped only on a successful refresh, so a failed refresh
                        // keeps the current list.
                        data.clear();
                    }
                    OrderListFragment.this.page = requestPage;
                    data.addAll(orderBaseJson.getData());
                    orderAdapter.notifyDataSetChanged();
                }
                if (refreshLayout != null) {
                    refreshLayout.refreshComplete();
                }
                // The server message is toasted for every response that gets this far, success or
                // not.
                ToastUtil.showShort(getContext(), orderBaseJson.getMessage());
            }
        });
    }

    public void setType(String type) {
        this.type = type;
    }

    private String getType() {
        return type;
    }

    @Override
    public void refresh() {
        // Reloads from page 1 through the same path as a pull-down.
        getData(true);
    }
}
