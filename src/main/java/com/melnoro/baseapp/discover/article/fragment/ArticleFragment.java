/*
 * Shows a vertical, paged list of articles with pull-to-refresh and load-more, fetched ten at a
 * time through InformationModule. firstInit wires the refresh layout, divider, adapter and item
 * clicks, then loads page one. Every gesture then goes through getData, whose callback updates the
 * page counter and the list handed to the adapter. Tapping an article opens its detail screen, and
 * tapping the search field opens article search.
 */
package com.melnoro.baseapp.discover.article.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.itemDecoration.RecycleViewDivider;
import com.melnoro.baseapp.common.util.DensityUtil;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.discover.article.adapter.ArticleDiscoverRcvAdapter;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.information.InformationModule;
import com.melnoro.baseapp.module.information.InformationModuleImpl;
import com.melnoro.baseapp.search.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class ArticleFragment extends BaseFragment {

    @BindView(R.id.civ_search_text)
    CustomInputView civSearchText;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;

    ArticleDiscoverRcvAdapter adapter;

    /**
     * The list passed to the adapter in firstInit; getData's callback clears or extends it and
     * then calls notifyDataSetChanged.
     */
    List data;

    /**
     * Last page loaded successfully; it only moves when a response comes back with CODE_OK.
     */
    int page = 1;

    InformationModule informationModule = new InformationModuleImpl();

    @Override
    protected int getLayoutId() {
        return R.layout.discover_article_fragment_main;
    }

    @Override
    protected void firstInit() {
        // The refresh layout reports a pull-to-refresh as true and a load-more as false, and
        // getData turns that into a page number.
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                getData(isRefresh);
            }
        });
        RecycleViewDivider divider = new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL);
        // Insets the divider by 20dp at both ends so it does not run edge to edge.
        divider.setDividerMarginStart(DensityUtil.dpToPx(getContext(), 20));
        divider.setDividerMarginEnd(DensityUtil.dpToPx(getContext(), 20));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter = new ArticleDiscoverRcvAdapter());
        adapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder viewHolder) {
                // Rows are bound by ArticleDiscoverHolder, so the holder's data is cast to
                // Article.
                Router.openArticleDetailActivity(getActivity(), (Article) viewHolder.getData());
            }
        });
        adapter.setDataList(data = new ArrayList());
        getData(true);
    }

    @OnClick(R.id.civ_search_text)
    public void onViewClicked() {
        Router.openHomeSearchActivity(getContext(), SearchActivity.TYPE_ARTICLE);
    }

    private void getData(boolean isRefresh) {

        // A refresh always asks for page 1; load-more asks for the page after the last one loaded,
        // e.g. with page 3 loaded it requests 4.
        int requestPage = isRefresh ? 1 : page + 1;

        informationModule.informationList(requestPage + "", "10", new BaseObserver<BaseJson<List<Article>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Article>, Object, Object> baseJson) {
                super.result(baseJson);
                if (baseJson.getCode() == BaseJson.CODE_OK) {
                    // None of this runs on a failed response, so page stays put and the next
                    // load-more retries the same page number.
                    if (isRefresh) {
                        data.clear();
                        page = 1;
                    } else {
                        page++;
                    }
                    data.addAll(baseJson.getData());
                    adapter.notifyDataSetChanged();
                }
                // Runs on failure too, so the refresh or load-more indicator always stops; the
                // server message is shown either way.
                refreshLayout.refreshComplete();
                ToastUtil.showShort(getContext(), baseJson.getMessage());
            }
        });

    }
}
