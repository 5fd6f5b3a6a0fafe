/*
 * Shows paged results for a search that homeSearch runs with the fixed type "1" and ten items per
 * page. search stores the key and restarts at page 1. The pull-to-refresh listener either restarts
 * at page 1 or asks for the next page with the stored key. getData parses each reply into courses:
 * a page 1 reply replaces the list and later pages append to it. The list is handed to the adapter
 * once in firstInit, so updates only need notifyDataSetChanged.
 */
package com.melnoro.baseapp.search.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.search.adapter.HomeSearchResultAdapter;

import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import okhttp3.ResponseBody;

public class CourseSearchResultFragment extends SearchResultFragment {
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;
	@BindView(R.id.refresh_layout)
	ClassicSmoothRefreshLayout refreshLayout;

	/**
	 * Next page to request: starts at 1, is reset by search and by a refresh, and is incremented
	 * by each load-more.
	 */
	int page = 1;
	HomeSearchResultAdapter adapter;
	List data;
	/**
	 * Last searched key, reused by refresh and load-more; null until search is called.
	 */
	String key;

	CommonModule commonModule = new CommonModuleImpl(

	);
	@Override
	protected int getLayoutId() {
		return R.layout.search_fragment_course_search_result;
	}

	@Override
	protected void firstInit() {
		refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
			@Override
			public void onRefreshBegin(boolean isRefresh) {
				if (isRefresh) {
					// isRefresh true is a pull from the top, which restarts at page 1; false is a
					// load-more that asks for the following page.
					page = 1;
				} else {
					page++;
				}
				getData(key, page);
			}
		});

		adapter = new HomeSearchResultAdapter();
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		// Handed to the adapter once; later replies change this same list in place and then notify
		// the adapter.
		data = new ArrayList<>();
		adapter.setDataList(data);
	}

	@Override
	public void search(String key) {
		page = 1;
		this.key = key;
		getData(key,page);
	}

	private void getData(String key,int page) {
		// Arguments are the key, the fixed type "1", the page as a string, and a page size of
		// "10".
		commonModule.homeSearch(key, "1", page + "", "10", new BaseObserver<ResponseBody>() {
			@Override
			public void result(ResponseBody responseBody) {
				super.result(responseBody);
				String json = null;
				try {
					json = responseBody.string();
				} catch (Exception e) {
					// The body could not be read, or a failed request brought none: handled as a
					// failed reply that carries the error.
					e.printStackTrace();
					// The fallback reply holds only a message field, so it goes through the same
					// parsing as any other reply and its message reaches the toast below.
					json = new Gson().toJson(Collections.singletonMap("message", e.getMessage()));
				}
				BaseJson<List<Course>, Object, Object> baseJson = new Gson().fromJson(json, new TypeToken<BaseJson<List<Course>, Object, Object>>() {
				}.getType());
				if(baseJson.getCode()==BaseJson.CODE_OK){
					// Checks the page this request was made with, not the field, so a page 1 reply
					// clears old rows (for example after a new search), while page 2 and later
					// append.
					if(page<=1) {
						data.clear();
					}
					data.addAll(baseJson.getData());
					adapter.notifyDataSetChanged();
				}
				// Runs whether or not the reply was OK, so the refresh indicator stops after every
				// reply.
				refreshLayout.refreshComplete();
				ToastUtil.showShort(getContext(),baseJson.getMessage());
			}
		});
	}
}
