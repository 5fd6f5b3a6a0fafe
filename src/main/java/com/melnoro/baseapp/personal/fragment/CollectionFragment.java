/*
 * Lists one kind of collected item, chosen by type, in a pull-to-refresh list and opens the
 * matching detail screen when a row is tapped. firstInit wires up the refresh layout, the adapter
 * and its click handler, then loads page 1. Refresh and load-more callbacks go through getData,
 * which picks one of four module calls. Each reply lands in setResult, which updates page and the
 * shared data list held by the adapter. type must be set with setType before firstInit, and a type
 * of 0 loads nothing at start.
 */
package com.melnoro.baseapp.personal.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.personal.adapter.CollectionAdapter;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class CollectionFragment extends BaseFragment {

    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * These values are both the fragment's type values and CollectionAdapter's view types, so they
     * must stay distinct and nonzero, because 0 skips the initial load.
     */
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_PRODUCT = 2;
    public static final int TYPE_ACTIVITY = 3;
    public static final int TYPE_ARTICLE = 4;

    int type;
    CollectionAdapter collectionAdapter;
    /**
     * This is the same list instance handed to the adapter, so rows change by mutating it and then
     * calling notifyDataSetChanged.
     */
    List data;
    /**
     * Holds the last page loaded successfully; only setResult advances it, after a CODE_OK reply.
     */
    int page = 1;

    CommonModule commonModule = new CommonModuleImpl();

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
                // The indicator is stopped here as soon as the request is issued, and setResult
                // calls refreshComplete again when the reply arrives.
                refreshLayout.refreshComplete();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(collectionAdapter = new CollectionAdapter());
        collectionAdapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder holder) {
                // Routing is by the row object's class, matching the adapter's view-type dispatch;
                // tapping a row of any other class does nothing.
                Object object = holder.getData();
                if (object instanceof Product) {
                    Router.openProductDetailActivity(getContext(), (Product) object);
                } else if (object instanceof Article) {
                    Router.openArticleDetailActivity(getActivity(), (Article) object);
                } else if (object instanceof Activity) {
                    Router.openActivityDetailActivity(getContext(), (Activity) object);
                } else if (object instanceof Course) {
                    Router.openCourseDetailActivity(getContext(), (Course) object);
                }
            }
        });
        collectionAdapter.setDataList(data = new ArrayList());
        // A type of 0, the unset default, skips the initial load, while an unknown nonzero type
        // reaches getData but matches no case.
        if (type != 0) {
            getData(true);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    private void getData(boolean isRefresh) {
        // A refresh always restarts at page 1, while load-more asks for the page after the last
        // loaded one, e.g. page 3 after pages 1 and 2. The number reaches the server as a string,
        // with a fixed page size of "10".
        int goalPage = isRefresh ? 1 : page + 1;
        switch (type) {
            case TYPE_COURSE:
                getCourseList(goalPage);
                break;
            case TYPE_PRODUCT:
                getProductList(goalPage);
                break;
            case TYPE_ACTIVITY:
                getActivityList(goalPage);
                break;
            case TYPE_ARTICLE:
                getArticleList(goalPage);
                break;
        }
    }

    private void getProductList(final int page) {
        // The page parameter shadows the field; the field changes only in setResult, and only on
        // success.
        commonModule.getProductCollectList(page + "", "10", new BaseObserver<BaseJson<List<Product>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Product>, Object, Object> result) {
                super.result(result);
                setResult(page, result);
            }
        });
    }


    private void getArticleList(final int page) {
        commonModule.getArticleCollectList(page + "", "10", new BaseObserver<BaseJson<List<Article>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Article>, Object, Object> result) {
                super.result(result);
                setResult(page, result);
            }
        });
    }

    private void getActivityList(final int page) {
        commonModule.getActivityCollectList(page + "", "10", new BaseObserver<BaseJson<List<Activity>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Activity>, Object, Object> result) {
                super.result(result);
                setResult(page, result);
            }
        });
    }

    private void getCourseList(final int page) {
        commonModule.getCourseCollectList(page + "", "10", new BaseObserver<BaseJson<List<Course>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Course>, Object, Object> result) {
                super.result(result);
                setResult(page, result);
            }
        });
    }

    /**
     * Here page is the requested page, not the field, so a reply for page 1 always replaces the
     * rows.
     */
    private void setResult(int page, BaseJson result) {
        if (result.getCode() == BaseJson.CODE_OK) {
            this.page = page;
            // Page 1 replaces the rows in the list the adapter holds; a later page is appended.
            if (page == 1) {
                data.clear();
            }
            // A raw cast is used because the element class is whatever the module returned, and
            // the adapter picks a holder for each row.
            data.addAll((List) result.getData());
            collectionAdapter.notifyDataSetChanged();
        }
        // These two lines also run for failed replies, so page stays as it was and the server
        // message is shown either way.
        refreshLayout.refreshComplete();
        ToastUtil.showShort(getContext(), result.getMessage());
    }
}
