/*
 * Shows search results under a five-tab bar. The first tab requests a mixed reply, laid out as
 * four titled sections each ending in a view-more row; the other tabs request a single category as
 * a plain paged list. search, a tab change and pull-to-refresh all call getHomeSearchData with the
 * stored key, the selected tab's type and the current page. Each reply is parsed by type into the
 * one list the adapter holds. Tapping a row opens its detail screen, while a view-more row posts
 * tab-switch events through RefreshViewHelper and finishes the hosting activity.
 */
package com.melnoro.baseapp.search.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.main.entity.TabEntity;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.search.adapter.HomeSearchResultAdapter;
import com.melnoro.baseapp.search.entity.HomeSearchTitle;
import com.melnoro.baseapp.search.entity.HomeSearchViewMore;
import com.melnoro.baseapp.search.entity.HomeSearchVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeSearchResultFragment extends SearchResultFragment {

	@BindView(R.id.tab_layout)
	CommonTabLayout tabLayout;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.refresh_layout)
	ClassicSmoothRefreshLayout refreshLayout;

	String searchKey;
	/**
	 * Set to 1 by search, a tab change and a refresh, and incremented by load-more; it is 0 until
	 * one of those runs.
	 */
	int page;
	HomeSearchResultAdapter adapter;
	/**
	 * Shared with the adapter through setDataList; replies change it in place and then notify.
	 */
	List data;
	CommonModule commonModule = new CommonModuleImpl();
	@Override
	protected int getLayoutId() {
		return R.layout.search_fragment_result;
	}

	@Override
	protected void firstInit() {
		refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
			@Override
			public void onRefreshBegin(boolean isRefresh) {
				if (isRefresh) {
					page = 1;
				} else {
					page++;
				}
				getHomeSearchData(searchKey,getType(),page);
			}
		});

		adapter = new HomeSearchResultAdapter();
		adapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
			@Override
			public void onClick(BaseViewHolder holder) {
				Object o = holder.getData();
				if(o instanceof Course){
					Router.openCourseDetailActivity(getContext(),((Course) o));
				}else if(o instanceof Product){
					Router.openProductDetailActivity(getContext(),((Product) o));
				}else if(o instanceof Article){
					Router.openArticleDetailActivity(getActivity(),((Article) o));
				}else if(o instanceof Activity){
					Router.openActivityDetailActivity(getContext(),(Activity) o);
				}else if(o instanceof HomeSearchViewMore){
					// Each view-more type sends a main-tab index, and every type except COURSE
					// also sends a discover-tab index, before the activity closes. Example:
					// ACTIVITY sends main tab 2, then discover tab 1. An unmatched type sends
					// nothing but still finishes the activity.
					String type = ((HomeSearchViewMore) o).getType();
					switch (type){
						case "COURSE":
							RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB,1);
							break;
						case "PRODUCT":
							RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB,2);
							RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_DISCOVER_TAB,0);
							break;
						case "INFO":
							RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB,2);
							RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_DISCOVER_TAB,2);
							break;
						case "ACTIVITY":
							RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB,2);
							RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_DISCOVER_TAB,1);
							break;
					}

					getActivity().finish();
				}
			}
		});
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);

		// Tab index 0 sends no type, and indexes 1 to 4 send their index as the type, matching the
		// parsing branches in getHomeSearchData.
		tabLayout.setTabData(new ArrayList<>(Arrays.asList(new TabEntity("全部", 0, 0), new TabEntity("课程", 0, 0),
				new TabEntity("商城", 0, 0), new TabEntity("活动", 0, 0), new TabEntity("资讯", 0, 0))));

		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Restarts at page 1 with the last key, so the new category's results replace the
				// old ones.
				page = 1;
				getHomeSearchData(searchKey,getType(),page);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});

		data = new ArrayList();
		adapter.setDataList(data);
	}

	/**
	 * Maps the selected tab to the request's type: tab 0, or a view not yet bound, gives null; tab
	 * 3 gives "3".
	 */
	public String getType() {
		if(tabLayout==null)return null;
		return tabLayout.getCurrentTab()==0?null:tabLayout.getCurrentTab()+"";
	}

	private void getHomeSearchData(String key, String type, int page) {
		commonModule.homeSearch(key, type, page + "", "10", new BaseObserver<ResponseBody>() {
			@Override
			public void result(ResponseBody responseBody) {
				// These defaults keep the steps below from failing if reading or parsing fails:
				// baseJson stays null, which skips the list update, while notify and
				// refreshComplete still run.
				JSONObject jsonObject=new JSONObject();
				BaseJson baseJson=null;
				try {
					String json = responseBody.string();
					jsonObject = new JSONObject(json);
					baseJson = new Gson().fromJson(json, new TypeToken<BaseJson>() {
					}.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (baseJson != null && baseJson.getCode() == BaseJson.CODE_OK) {
					// Default used if reading the data field throws.
					String data="{}";
					// Only a page 1 reply clears the list, so load-more replies append.
					if(page==1){
						HomeSearchResultFragment.this.data.clear();
					}

					try {
						data = jsonObject.get("data").toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// The all tab clears again regardless of page, so each reply rebuilds the
					// whole sectioned list. Example: with 2 courses and nothing else, the list
					// holds the title, 2 courses and a view-more, then a title and a view-more for
					// each of the other three sections, 10 rows in all.
					if(type==null) {
						HomeSearchResultFragment.this.data.clear();
						HomeSearchVo homeSearchVo = new Gson().fromJson(data, new TypeToken<HomeSearchVo>() {
						}.getType());

						List<Course> course = homeSearchVo.getCourseList();
						List<Activity> activity = homeSearchVo.getActivityList();
						List<Article> article = homeSearchVo.getArticleList();
						List<Product> product = homeSearchVo.getProductList();
						HomeSearchTitle title;

						title = new HomeSearchTitle();
						title.setTitle("课程");
						HomeSearchResultFragment.this.data.add(title);
						if (course != null) {
							for (int i = 0; i < course.size(); i++) {
								Course c = course.get(i);
								// Divider direction 2 is set only on rows of the mixed view; the
								// single-type branches leave rows as parsed.
								c.setDividerDirection(2);
								HomeSearchResultFragment.this.data.add(c);
							}
						}
						// A view-more row is added even when the section is null or empty; its
						// type string is what the click handler switches on.
						HomeSearchViewMore viewMore = new HomeSearchViewMore();
						viewMore.setType("COURSE");
						HomeSearchResultFragment.this.data.add(viewMore);

						title = new HomeSearchTitle();
						title.setTitle("商城");
						HomeSearchResultFragment.this.data.add(title);
						if (product != null) {
							for (int i = 0; i < product.size(); i++) {
								Product c = product.get(i);
								c.setDividerDirection(2);
								HomeSearchResultFragment.this.data.add(c);
							}
						}
						viewMore = new HomeSearchViewMore();
						viewMore.setType("PRODUCT");
						HomeSearchResultFragment.this.data.add(viewMore);

						title = new HomeSearchTitle();
						title.setTitle("活动");
						HomeSearchResultFragment.this.data.add(title);
						if (activity != null) {
							for (int i = 0; i < activity.size(); i++) {
								Activity c = activity.get(i);
								c.setDividerDirection(2);
								HomeSearchResultFragment.this.data.add(c);
							}
						}
						viewMore = new HomeSearchViewMore();
						viewMore.setType("ACTIVITY");
						HomeSearchResultFragment.this.data.add(viewMore);

						title = new HomeSearchTitle();
						title.setTitle("资讯");
						HomeSearchResultFragment.this.data.add(title);
						if (article != null) {
							for (int i = 0; i < article.size(); i++) {
								Article c = article.get(i);
								c.setDividerDirection(2);
								HomeSearchResultFragment.this.data.add(c);
							}
						}
						viewMore = new HomeSearchViewMore();
						viewMore.setType("INFO");
						HomeSearchResultFragment.this.data.add(viewMore);
					}else if(type.equals("1")){
						List<Course> r = new Gson().fromJson(data, new TypeToken<List<Course>>() {
						}.getType());
						HomeSearchResultFragment.this.data.addAll(r);
					}else if(type.equals("2")){
						List<Product> r = new Gson().fromJson(data, new TypeToken<List<Product>>() {
						}.getType());
						HomeSearchResultFragment.this.data.addAll(r);
					}else if(type.equals("3")){
						List<Activity> r = new Gson().fromJson(data, new TypeToken<List<Activity>>() {
						}.getType());
						HomeSearchResultFragment.this.data.addAll(r);
					}else if(type.equals("4")){
						List<Article> r = new Gson().fromJson(data, new TypeToken<List<Article>>() {
						}.getType());
						HomeSearchResultFragment.this.data.addAll(r);
					}
				}
				// Notify and stop the refresh after every reply, even a failed one; the toast
				// shows only when a reply was parsed.
				adapter.notifyDataSetChanged();
				refreshLayout.refreshComplete();
				if (baseJson != null) {
					ToastUtil.showShort(getContext(), baseJson.getMessage());
				}
			}
		});
	}

	@Override
	public void search(String key) {
		// A new key restarts at page 1 and keeps the type of the tab currently selected.
		page=1;
		searchKey=key;
		getHomeSearchData(searchKey,getType(),page);
	}
}
