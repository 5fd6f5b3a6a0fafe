/*
 * Shows the user's addresses in a paged, pull-to-refresh list with per-row delete and edit
 * actions, and an action-bar button that opens the editor for a new address. When started with the
 * boolean extra "result" set, tapping a row returns that row's Address to the caller and closes
 * the screen; otherwise row taps do nothing. Every load goes through getData, which asks for a
 * page of "10" items, replaces or extends the shared data list and marks rows as selected. The
 * list reloads from page one on start and whenever the address-list refresh event arrives, such as
 * after the editor saves.
 */
package com.melnoro.baseapp.address.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.address.adapter.AddressAdapter;
import com.melnoro.baseapp.address.entity.Address;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.event.RefreshPageEvent;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.itemDecoration.RecycleViewDivider;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.user.UserModule;
import com.melnoro.baseapp.module.user.UserModuleImpl;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class MyAddressListActivity extends BaseMCVActivity {

    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    UserModule userModule = new UserModuleImpl();
    /**
     * The last page loaded successfully; getData moves it only when a fetch succeeds, so a failed
     * load-more asks for the same page again.
     */
    int page = 1;
    AddressAdapter addressAdapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    List<Address> data;
    /**
     * The address passed in by the caller; the row with the same id is shown selected.
     */
    Address selAddress;
    /**
     * True when the caller wants a tapped row returned as the result.
     */
    boolean needResult;

    @Override
    protected int getLayoutId() {
        return R.layout.address_activity_my_address_list;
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
        setFunctionText("新增地址");
        StatusBarUtil.setStatusBar(this, Color.parseColor("#F9F8F8"), false);

        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // isRefresh separates a pull-down, which restarts at page one, from a load-more,
                // which asks for the next page.
                getData(isRefresh);
            }
        });

        addressAdapter = new AddressAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(addressAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, DensityUtil.dpToPx(getContext(), 15),
                Color.parseColor("#ffdbdbdb")));
        addressAdapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder holder) {
                if (needResult) {
                    // The tapped Address is returned under the key "address"; the cast assumes the
                    // row data is Serializable.
                    setResult(RESULT_OK, new Intent().putExtra("address", (Serializable) holder.getData()));
                    finish();
                }
            }
        });
        addressAdapter.setOnDelClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder holder) {
                delAddress((Address) holder.getData());
            }
        });
        addressAdapter.setOnEditClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder holder) {
                // Editing and adding both open the same editor; here it receives the row's
                // Address, so its id is set and saving updates it.
                Router.openEditAddressActivity(getContext(), (Address) holder.getData());
            }
        });
        data = new ArrayList<>();
        addressAdapter.setDataList(data);

        // Extras are read before the first load because getData uses selAddress and needResult to
        // mark rows.
        getIntentData();
        getData(true);

        // The subscription is kept so that onDestroy can dispose it and stop reloads once the
        // screen is gone.
        disposable = RefreshViewHelper.getInstance().subscribe(new Consumer<RefreshPageEvent>() {
            @Override
            public void accept(RefreshPageEvent refreshPageEvent) throws Exception {
                if (refreshPageEvent.getType() == RefreshViewHelper.TYPE.EVENT_REFRESH_ADDRESS_LIST) {
                    getData(true);
                }
            }
        });
    }

    Disposable disposable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            selAddress = (Address) intent.getSerializableExtra("address");
            needResult = intent.getBooleanExtra("result", false);
        }
    }

    private void getData(final boolean isRefresh) {
        // Example: with page 2 loaded, a load-more asks for page 3 and a refresh asks for page 1;
        // page takes that value only when the reply succeeds.
        int nextPage = 1;
        if (!isRefresh) {
            nextPage = page + 1;
        }
        final int requestPage = nextPage;
        userModule.addressList(requestPage, "10", new BaseObserver<BaseJson<List<Address>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Address>, Object, Object> json) {
                super.result(json);
                if (json.getCode() == BaseJson.CODE_OK) {
                    page = requestPage;
                    if (isRefresh) {
                        // A refresh replaces the list, while a load-more appends to the rows
                        // already shown.
                        data.clear();
                    }
                    data.addAll(json.getData());
                    // Marks the first row whose id equals the passed address. Then, when not
                    // picking for a result, it also marks the first row flagged "YES" as default.
                    if (selAddress != null) {
                        for (Address address : data) {
                            if (address.getId().equals(selAddress.getId())) {
                                address.setSel(true);
                                break;
                            }
                        }
                    }
                    if (!needResult) {
                        for (Address address : data) {
                            if ("YES".equals(address.getIsDefault())) {
                                address.setSel(true);
                                break;
                            }
                        }
                    }
                    addressAdapter.notifyDataSetChanged();
                }
                // Ends the refresh or load-more animation whether or not the fetch succeeded.
                refreshLayout.refreshComplete();
                ToastUtil.showShort(getContext(), json.getMessage());
            }
        });
    }

    private void delAddress(final Address address) {
        userModule.addressDel(address, new BaseObserver<BaseJson>() {
            @Override
            public void result(BaseJson json) {
                super.result(json);
                if (json.getCode() == BaseJson.CODE_OK) {
                    // The row is removed locally only after the server confirms the delete, so a
                    // failed delete leaves it in place.
                    data.remove(address);
                    addressAdapter.notifyDataSetChanged();
                }
                ToastUtil.showShort(getContext(), json.getMessage());
            }
        });
    }

    @Override
    public void onFunctionClick() {
        super.onFunctionClick();
        // Passing null makes the editor start a new address, which it then submits as an add.
        Router.openEditAddressActivity(getContext(), null);
    }
}
