/*
 * Shows paged search results of one content kind in a refreshable list and opens the detail screen
 * for a tapped item. firstInit must run before search, since it creates the adapter and the shared
 * data list the adapter draws from, and setType must be called before a reply arrives, since
 * parsing depends on it. search stores the keyword and loads page 1, and pull-down or load-more
 * gestures call getData with the refresh flag. Each reply is parsed into the entity list for the
 * type and either replaces or extends data before the adapter redraws.
 */
package com.melnoro.baseapp.search.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.search.adapter.HomeSearchResultAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import okhttp3.ResponseBody;

public class SingleTypeSearchResultFragment extends SearchResultFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;

    HomeSearchResultAdapter adapter;
    /**
     * Shared by reference with the adapter, so it is changed in place and not reassigned after
     * firstInit.
     */
    List data;
    String keyword;
    String type;
    CommonModule commonModule = new CommonModuleImpl();
    /**
     * Last page loaded successfully; load-more asks for the one after it.
     */
    int page = 1;

    @Override
    protected void firstInit() {
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                getData(isRefresh);
            }
        });
        adapter = new HomeSearchResultAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder baseViewHolder) {
                Object entity = baseViewHolder.getData();
                // Each entity class opens its own detail screen; items of any other class are
                // ignored on tap.
                if(entity instanceof Course) {
                    Router.openCourseDetailActivity(getContext(), (Course)entity);
                } else if(entity instanceof Product){
                    Router.openProductDetailActivity(getContext(), (Product)entity);
                } else if(entity instanceof Article) {
                    Router.openArticleDetailActivity(getActivity(), (Article)entity);
                } else if(entity instanceof Activity) {
                    Router.openActivityDetailActivity(getContext(), (Activity)entity);
                }
            }
        });
        data = new ArrayList();
        adapter.setDataList(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_include_refresh_recyclerview;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void search(String keyword) {
        this.keyword = keyword;

        getData(true);
    }

    private void getData(boolean isRefresh) {
        // Example: with page at 3, a refresh asks for page 1 and load-more for page 4. page itself
        // changes only after a successful reply, so a failed load-more asks for the same page next
        // time.
        int requestPage = 1;
        if(!isRefresh) {
            requestPage = page + 1;
        }
        // Ten results per page; page number and size are sent as strings.
        commonModule.homeSearch(keyword, type, requestPage + "", "10", new BaseObserver<ResponseBody>(){
            @Override
            public void result(ResponseBody result) {
                super.result(result);
                String body = null;
                try {
                    body = result.string();
                } catch (Exception e) {
                    // The body could not be read, or a failed request brought none: handled as a
                    // failed reply that carries the error.
                    e.printStackTrace();
                    body = new Gson().toJson(Collections.singletonMap("message", e.getMessage()));
                }
                BaseJson json = null;
                // type must be "1" to "4", picking Course, Product, Activity or Article as the
                // list element type; any other value leaves json null.
                if(type.equals("1")) {
                    json = new Gson().fromJson(body, new TypeToken<BaseJson<List<Course>,Object,Object>>(){}.getType());
                } else if(type.equals("2")) {
                    json = new Gson().fromJson(body, new TypeToken<BaseJson<List<Product>,Object,Object>>(){}.getType());
                } else if(type.equals("3")) {
                    json = new Gson().fromJson(body, new TypeToken<BaseJson<List<Activity>,Object,Object>>(){}.getType());
                } else if(type.equals("4")) {
                    json = new Gson().fromJson(body, new TypeToken<BaseJson<List<Article>,Object,Object>>(){}.getType());
                }

                // Only a CODE_OK reply changes data and page; on any other code the list keeps
                // what it had.
                if(json.getCode() == BaseJson.CODE_OK) {
                    if (isRefresh) {
                        data.clear();
                        page = 1;
                    } else {
                        page++;
                    }
                    data.addAll((Collection)json.getData());
                }
                adapter.notifyDataSetChanged();
                // The server message is shown after every parsed reply, successful or not, and the
                // refresh indicator is stopped after it.
                ToastUtil.showShort(getContext(), json.getMessage());

                refreshLayout.refreshComplete();
            }
        });
    }
}
