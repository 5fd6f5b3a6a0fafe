/*
 * Shows a paged course list with pull-to-refresh and load-more, narrowed by at most one filter
 * chosen from type, teacher or difficulty options fetched from the server. firstInit sets up the
 * status bar spacer, the refresh callbacks, the adapter and the tap-through to course detail, then
 * requests the filter options and page 1. Each filter button opens a FilterDialog with its option
 * list. Confirming stores the choice in currentFilter and reloads, while reset clears it and
 * reloads. getData turns currentFilter into one query id for getCourseList, which fetches 10 items
 * per page and replaces or extends the list the adapter shows.
 */
package com.melnoro.baseapp.course.fragment;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.dialog.FilterDialog;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.course.entity.CourseFilter;
import com.melnoro.baseapp.main.adapter.HomeRecommendRcvAdapter;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.course.CourseModule;
import com.melnoro.baseapp.module.course.CourseModuleImpl;
import com.melnoro.baseapp.search.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class CourseFragment extends BaseFragment {

    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_level)
    TextView tvLevel;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;
    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.civ_search_text)
    CustomInputView civSearchText;

    HomeRecommendRcvAdapter adapter;
    CourseModule courseModule = new CourseModuleImpl();

    /**
     * This stays null until getFilterType succeeds, and until then the three filter buttons do
     * nothing.
     */
    CourseFilter courseFilter;
    /**
     * The same list instance is handed to the adapter below and is changed in place before the
     * adapter is notified, so it must not be replaced by a new list.
     */
    List data;

    /**
     * Holds at most one active filter, and its subclass decides which query parameter it fills.
     */
    FilterDialog.FilterBean currentFilter;

    /**
     * Holds the last page loaded successfully and moves only on success, so a failed load-more
     * retries the same next page. For example, with page at 2 the request asks for 3, and page
     * stays 2 if that request fails.
     */
    int page = 1;

    @Override
    protected void firstInit() {
        //状态栏
        vStatusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getContext())));

        //设置刷新
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // The layout passes true for a pull-down refresh and false for load-more, and
                // getCourseList maps these to page 1 or the next page.
                getData(isRefresh);
            }
        });

        adapter = new HomeRecommendRcvAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder item) {
                // The cast assumes every row holds a Course.
                Router.openCourseDetailActivity(getContext(), (Course) item.getData());
            }
        });
        data = new ArrayList();
        adapter.setDataList(data);

        // The filter options and the first page are requested together, with no ordering between
        // them.
        getFilterType();

        getData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.course_fragment_main;
    }

    @OnClick({R.id.tv_type, R.id.tv_teacher, R.id.tv_level,R.id.civ_search_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_search_text://搜索课程
                Router.openHomeSearchActivity(getContext(),SearchActivity.TYPE_COURSE);
                break;
            case R.id.tv_type:
                if(courseFilter != null) {
                    onTypeFilterClick(view,courseFilter.getCourseList());
                }
                break;
            case R.id.tv_teacher:
                if(courseFilter != null) {
                    onTypeFilterClick(view,courseFilter.getTeacherList());
                }
                break;
            case R.id.tv_level:
                if(courseFilter != null) {
                    onTypeFilterClick(view,courseFilter.getDifficultList());
                }
                break;
        }
    }

    private void onTypeFilterClick(View view, List list) {
        FilterDialog<FilterDialog.FilterBean> filterDialog = new FilterDialog();
        filterDialog.setCancelable(true);
        filterDialog.setData(list);
        filterDialog.setOnConfirmClick(o -> {
            // Only one filter can be active, so all three buttons go back to their default text
            // and style before the tapped one is highlighted and labeled with the chosen name.
            setFilterViewStyle(tvType, false);
            setFilterViewStyle(tvTeacher, false);
            setFilterViewStyle(tvLevel, false);
            tvType.setText("选择类别");
            tvTeacher.setText("选择老师");
            tvLevel.setText("选择难度");
            TextView tvFilter = (TextView) view;
            setFilterViewStyle(tvFilter, true);
            FilterDialog.FilterBean filterBean = (FilterDialog.FilterBean) o;
            tvFilter.setText(filterBean.getName());
            currentFilter = filterBean;
            // A new filter restarts the list from page 1.
            getData(true);
            filterDialog.dismiss();
        });
        filterDialog.setOnResetClick(() -> {
            setFilterViewStyle(tvType, false);
            setFilterViewStyle(tvTeacher, false);
            setFilterViewStyle(tvLevel, false);
            // Clearing the filter makes getData request the unfiltered list.
            currentFilter = null;
            tvType.setText("选择类别");
            tvTeacher.setText("选择老师");
            tvLevel.setText("选择难度");
            filterDialog.dismiss();
            getData(true);
        });
        filterDialog.show(view, getChildFragmentManager());
    }

    private void getData(boolean isRefresh) {
        if (currentFilter == null) {
            getCourseList(null, null, null, isRefresh);
            return;
        }
        // Each filter subclass fills its own slot: a type goes in the first argument, a teacher in
        // the second and a difficulty in the third.
        if (currentFilter instanceof CourseFilter.Course) {
            getCourseList(((CourseFilter.Course) currentFilter).getFilterValue(), null, null, isRefresh);
        }
        if (currentFilter instanceof CourseFilter.Difficult) {
            getCourseList(null, null, ((CourseFilter.Difficult) currentFilter).getFilterValue(), isRefresh);
        }
        if(currentFilter instanceof CourseFilter.Teacher){
            getCourseList(null, ((CourseFilter.Teacher) currentFilter).getFilterValue(), null, isRefresh);
        }
    }

    private void setFilterViewStyle(TextView view, boolean isSel) {
        if (isSel) {
            view.setBackground(getResources().getDrawable(R.drawable.radio_btn_bg_sel));
            view.setTextColor(Color.parseColor("#2EB7C6"));
        } else {
            view.setBackground(getResources().getDrawable(R.drawable.radio_btn_bg_nor));
            view.setTextColor(Color.parseColor("#3A3A3A"));
        }
    }
    private void getFilterType(){
        courseModule.courseListPre(new BaseObserver<BaseJson<Object, Object, CourseFilter>>() {
            @Override
            public void result(BaseJson<Object, Object, CourseFilter> data) {
                super.result(data);
                // The options are stored only on success, while the server message is shown either
                // way.
                if(data.getCode() == BaseJson.CODE_OK){
                    courseFilter = data.getValues();
                }
                ToastUtil.showShort(getContext(), data.getMessage());
            }
        });
    }
    private void getCourseList(String typeId, String teacherId, String difficultId, boolean isRefresh) {
        // A refresh always asks for page 1, and load-more asks for the page after the last one
        // loaded, such as 4 when page is 3.
        int pageToLoad = 1;
        if (!isRefresh) {
            pageToLoad = page + 1;
        }
        final int requestPage = pageToLoad;
        // The page number and the page size of 10 are sent as strings.
        courseModule.courseList(typeId, teacherId, difficultId, requestPage + "", "10", new BaseObserver<BaseJson<List<Course>, Object, Object>>() {
            @Override
            public void result(BaseJson<List<Course>, Object, Object> data) {
                super.result(data);
                if (data.getCode() == BaseJson.CODE_OK) {
                    page = requestPage;
                    if (isRefresh) {
                        // This is qualified with the outer class because the callback's parameter
                        // named data shadows the list field.
                        CourseFragment.this.data.clear();
                    }
                    CourseFragment.this.data.addAll(data.getData());
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.showShort(getContext(), data.getMessage());
                // This runs whatever the result code, so the refresh or load-more indicator stops
                // after every response that reaches this callback.
                refreshLayout.refreshComplete();
            }
        });
    }

}
