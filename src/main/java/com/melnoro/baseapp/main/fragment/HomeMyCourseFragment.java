/*
 * Lists the logged-in user's courses with pull-to-refresh and paging. Every load goes through the
 * refresh layout's listener, which calls getData only when logged in. getData requests page 1 on
 * refresh or the next page otherwise, and on success replaces or extends the single list given to
 * the adapter. Refreshes start on each resume, from the parent's tab listener through
 * refreshLayout, and on EVENT_REFRESH_USER_DATA from the bus; EVENT_CLEAR_MY_COURSE empties the
 * list.
 */
package com.melnoro.baseapp.main.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.viewholder.BaseViewHolder;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.main.adapter.HomeRecommendRcvAdapter;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.course.CourseModule;
import com.melnoro.baseapp.module.course.CourseModuleImpl;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.ClassicSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

public class HomeMyCourseFragment extends BaseFragment {

    @BindView(R.id.rcv_content)
    RecyclerView rcvContent;
    @BindView(R.id.refresh_layout)
    ClassicSmoothRefreshLayout refreshLayout;
    Disposable disposable;
    CourseModule courseModule;

    HomeRecommendRcvAdapter adapter;
    /**
     * Last page that loaded successfully. size is kept as a string because myCourseList takes its
     * paging arguments as strings.
     */
    int page = 1;
    String size = "10";

    /**
     * Created in firstInit and given to the adapter; the handlers below change it and then notify
     * the adapter.
     */
    List data;

    public HomeMyCourseFragment(){
        this.courseModule = new CourseModuleImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_my_course;
    }

    @Override
    protected void firstInit() {
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                // When logged out, the refresh is ended here with refreshComplete, since getData,
                // which would otherwise end it, is skipped.
                if(UserInfo.isLogin()){
                    getData(isRefresh);
                }else{
                    refreshLayout.refreshComplete();
                    ToastUtil.showShort(getContext(), "请先登录");
                }
            }
        });

        adapter = new HomeRecommendRcvAdapter();
        adapter.setOnViewHolderClickListener(new BaseViewHolder.OnViewHolderClickListener() {
            @Override
            public void onClick(BaseViewHolder holder) {
                // Every row is a Course, so the cast holds as long as only getData fills the list.
                Router.openCourseDetailActivity(getContext(), (Course) holder.getData());
            }
        });

        rcvContent.setLayoutManager(new LinearLayoutManager(getContext()));
        data = new ArrayList();
        adapter.setDataList(data);
        rcvContent.setAdapter(adapter);

        disposable = RefreshViewHelper.getInstance().subscribe(event -> {
            if(event.getType() == RefreshViewHelper.TYPE.EVENT_CLEAR_MY_COURSE){
                data.clear();
                adapter.notifyDataSetChanged();
            }else if(event.getType() == RefreshViewHelper.TYPE.EVENT_REFRESH_USER_DATA){
                // Checked because the view bindings can be cleared while the subscription lives on
                // until onDestroy.
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(UserInfo.isLogin()){
            refreshLayout.autoRefresh();
        }
    }

    private void getData(boolean isRefresh){
        // Example: after pages 1 and 2 have loaded, page is 2; a refresh asks for 1 and a
        // load-more asks for 3. page advances only on success, so a failed load-more retries the
        // same number.
        int requestPage = isRefresh ? 1 : page+1;
        courseModule.myCourseList(requestPage + "", size, new BaseObserver<BaseJson<List<Course>, Object,Object>>() {
            @Override
            public void result(BaseJson<List<Course>, Object,Object> vo) {
                super.result(vo);
                if(vo.getCode() == BaseJson.CODE_OK){
                    page = requestPage;
                    // A refresh clears the old rows only once the response succeeds, so a failed
                    // refresh keeps them.
                    if(isRefresh){
                        data.clear();
                    }
                    int count = vo.getData().size();
                    for (int i = 0; i < count; i++){
                        Course course = vo.getData().get(i);
                        // Each course gets divider direction 2 and is flagged as part of the
                        // user's own list before display.
                        course.setDividerDirection(2);
                        course.setSelfList(true);
                        data.add(course);
                    }
                    adapter.notifyDataSetChanged();
                }
                data.size();
                // The refresh is ended and the server message shown whatever the code, so failed
                // requests still stop the spinner.
                refreshLayout.refreshComplete();
                ToastUtil.showShort(getContext(), vo.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(disposable != null){
            disposable.dispose();
        }
    }
}
