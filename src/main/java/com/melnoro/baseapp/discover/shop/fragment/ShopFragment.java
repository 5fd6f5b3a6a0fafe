/*
 * Shows a two-column, paged product grid with pull-to-refresh and load-more, optionally narrowed
 * by one brand filter or one category filter. firstInit starts both the filter-list request and
 * the first page load. Until a filter list has arrived, tapping its button only shows a toast.
 * Picking a filter in FilterDialog stores the tapped button and the chosen FilterBean. getData
 * reads these to decide whether the value goes in as brand or course, and getProductList then
 * fetches ten items per page. Confirming or resetting the dialog always reloads from page one.
 */
package com.melnoro.baseapp.discover.shop.fragment;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.dialog.FilterDialog;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.discover.shop.entity.ProductFilter;
import com.melnoro.baseapp.main.adapter.HomeRecommendRcvAdapter;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.product.ProductModule;
import com.melnoro.baseapp.module.product.ProductModuleImpl;
import com.melnoro.baseapp.search.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class ShopFragment extends BaseFragment {

    @BindView(R.id.civ_search_text)
    CustomInputView civSearchText;

    @BindView(R.id.tv_brand)
    TextView tvBrand;

    @BindView(R.id.tv_type)
    TextView tvType;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;

    HomeRecommendRcvAdapter adapter;

    List data;

    /**
     * Last page loaded with CODE_OK; load-more requests page + 1.
     */
    int page = 1;

    ProductModule productModule = new ProductModuleImpl();

    /**
     * Filled by getProductFilter and null until that request succeeds, which onViewClicked checks
     * before opening a dialog.
     */
    List<ProductFilter> courseFilter, brandFilter;

    /**
     * The filter button, tvBrand or tvType, whose choice is active; the dialog callbacks set and
     * clear it together with currentFilter.
     */
    View currentSelView;

    FilterDialog.FilterBean currentFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_shop_fragment_shop;
    }

    @Override
    protected void firstInit() {
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                getData(isRefresh);
            }
        });
        recyclerView.setAdapter(adapter = new HomeRecommendRcvAdapter());
        // Two columns, which is why getProductList marks alternate items as left or right.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter.setDataList(data = new ArrayList());
        adapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder viewHolder) {
                Router.openProductDetailActivity(getContext(), (Product) viewHolder.getData());
            }
        });
        getProductFilter();
        getData(true);
    }

    /**
     * 根据不同类型获取商品列表
     *
     * @param isRefresh
     */
    private void getData(boolean isRefresh) {
        // Both fields must be set for a filter to apply. The chosen value goes in the brand slot
        // when the brand button was used and in the course slot when the type button was used;
        // otherwise nothing is filtered.
        if (currentFilter != null && currentSelView != null) {
            if (currentSelView == tvBrand) {
                getProductList(currentFilter.getFilterValue(), null, isRefresh);
            } else if (currentSelView == tvType) {
                getProductList(null, currentFilter.getFilterValue(), isRefresh);
            }
        } else {
            getProductList(null, null, isRefresh);
        }
    }

    /**
     * 获取商品列表
     *
     * @param brand
     * @param course
     * @param isRefresh
     */
    private void getProductList(String brand, String course, boolean isRefresh) {
        // A refresh always asks for page 1, load-more for the page after the last successful one.
        // After a failed response page is unchanged, so the next load-more asks for the same page
        // again.
        int requestPage = isRefresh ? 1 : page + 1;
        productModule.productList(brand, course, requestPage + "", "10", new BaseObserver<BaseJson<List<Product>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Product>, Object, Object> baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    if (isRefresh) {
                        page = 1;
                        data.clear();
                    } else {
                        page++;
                    }
                    data.addAll(baseJson.getData());
                }
                // Marks even positions as the left column of the two-column grid: index 0 left, 1
                // right, 2 left. This also runs after a failure, over the items already held.
                for (int i = 0; i < data.size(); i++) {
                    ((Product) data.get(i)).setLeft(i % 2 == 0);
                }
                adapter.notifyDataSetChanged();
                // The message is shown and the indicator stopped whatever the code, so a failed
                // load does not leave the spinner running.
                ToastUtil.showShort(getContext(), baseJson.getMessage());
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * 获取商品筛选数据
     */
    private void getProductFilter() {
        productModule.productFilter(new BaseObserver<BaseJson<Object, Object, Map>>() {
            @Override
            public void result(BaseJson<Object, Object, Map> baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    Gson gson = new Gson();
                    // The values map holds untyped objects, so each list is serialized back to
                    // JSON and parsed as List<ProductFilter>. A missing key yields null and keeps
                    // that filter unavailable.
                    String courseJson = gson.toJson(baseJson.getValues().get("courseList"));
                    String brandJson = gson.toJson(baseJson.getValues().get("brandList"));
                    courseFilter = gson.fromJson(courseJson, new TypeToken<List<ProductFilter>>() {
                    }.getType());
                    brandFilter = gson.fromJson(brandJson, new TypeToken<List<ProductFilter>>() {
                    }.getType());
                }
                ToastUtil.showShort(getContext(), baseJson.getMessage());
            }
        });
    }

    /**
     * Switches a filter button between its selected and normal background and text colour.
     */
    private void setFilterViewStyle(TextView tvFilter, boolean isSelect) {
        if (isSelect) {
            tvFilter.setBackground(getResources().getDrawable(R.drawable.radio_btn_bg_sel));
            tvFilter.setTextColor(Color.parseColor("#2EB7C6"));
        } else {
            tvFilter.setBackground(getResources().getDrawable(R.drawable.radio_btn_bg_nor));
            tvFilter.setTextColor(Color.parseColor("#3A3A3A"));
        }
    }

    @OnClick({R.id.tv_brand, R.id.tv_type, R.id.civ_search_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_brand:
                // The filter lists arrive asynchronously after firstInit, so until then, or after
                // a failed request, the tap only shows a toast.
                if (brandFilter == null) {
                    ToastUtil.showShort(getContext(), "暂无筛选项");
                    return;
                }
                onTypeFilterClick(tvBrand, brandFilter);
                break;
            case R.id.tv_type:
                if (courseFilter == null) {
                    ToastUtil.showShort(getContext(), "暂无筛选项");
                    return;
                }
                onTypeFilterClick(tvType, courseFilter);
                break;
            case R.id.civ_search_text:
                Router.openHomeSearchActivity(getContext(), SearchActivity.TYPE_PRODUCT);
                break;
        }
    }

    /**
     * 点击展示分类列表
     *
     * @param filterList
     */
    private void onTypeFilterClick(View view, List filterList) {
        // Opens FilterDialog anchored at the tapped button. The view must be tvBrand or tvType,
        // since the confirm handler casts it to TextView and getData compares it against those
        // two.
        FilterDialog filterDialog = new FilterDialog();
        filterDialog.setCancelable(true);
        filterDialog.setData(filterList);
        filterDialog.setOnConfirmClick(filterBean -> {
            // Both buttons are reset first so that only one filter is active at a time; choosing a
            // brand drops any category choice, and the reverse.
            setFilterViewStyle(tvType, false);
            setFilterViewStyle(tvBrand, false);
            tvType.setText("选择类别");
            tvBrand.setText("选择品牌");
            currentSelView = view;
            TextView tvFilter = (TextView) view;
            setFilterViewStyle(tvFilter, true);
            FilterDialog.FilterBean cFilter = (FilterDialog.FilterBean) filterBean;
            tvFilter.setText(cFilter.getName());
            currentFilter = cFilter;
            page = 1;
            getData(true);
            filterDialog.dismiss();
        });
        // Reset clears the selection and reloads the unfiltered first page.
        filterDialog.setOnResetClick(() -> {
            setFilterViewStyle(tvType, false);
            setFilterViewStyle(tvBrand, false);
            currentFilter = null;
            tvType.setText("选择类别");
            tvBrand.setText("选择品牌");
            currentSelView = null;
            filterDialog.dismiss();
            page = 1;
            getData(true);
        });
        filterDialog.show(view, getChildFragmentManager());
    }
}
