/*
 * Builds the home screen shell: a top bar that shows either a login link or the user's avatar, and
 * a two-page pager driven by a sliding tab strip. Login state is read from UserInfo on every
 * onResume and again whenever the RefreshViewHelper bus posts EVENT_GET_LOCAL_USER_DATA. A second
 * bus event, EVENT_SWITCH_HOME_TAB, selects a tab from elsewhere. Both subscriptions are kept in
 * fields so onDestroy can dispose them. Picking the second tab refreshes that page, or sends the
 * user to login when logged out.
 */
package com.melnoro.baseapp.main.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.adapter.FragmentViewPagerAdapter;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.ImageLoader;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.fragment.BaseFragment;
import com.melnoro.baseapp.common.view.widget.NoScrollViewPager;
import com.melnoro.baseapp.search.activity.SearchActivity;

import io.reactivex.disposables.Disposable;

public class HomeFragment extends BaseFragment {


    @BindView(R.id.v_status_bar)
    View vStatusBar;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.stl_top_tab)
    SlidingTabLayout stlTopTab;
    @BindView(R.id.vp_content)
    NoScrollViewPager vpContent;
    @BindView(R.id.tv_login)
    TextView tvLogin;


    FragmentViewPagerAdapter adapter;
    Disposable disposable;
    Disposable switchTabDisposable;

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_home;
    }

    @Override
    protected void firstInit() {
        // The spacer takes the status bar's height so the header sits below it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getContext()));
        vStatusBar.setLayoutParams(params);

        adapter = new FragmentViewPagerAdapter(getChildFragmentManager());

        vpContent.setAdapter(adapter);

        // Pages are added after setAdapter, so notifyDataSetChanged is needed for the pager to see
        // them. Index 1 must remain the HomeMyCourseFragment, because the tab listener casts the
        // page at that position.
        adapter.addFragment(new HomeRecommendFragment(), "推荐");
        adapter.addFragment(new HomeMyCourseFragment(), "我的课程");
        adapter.notifyDataSetChanged();

        stlTopTab.setViewPager(vpContent);
        stlTopTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpContent.setCurrentItem(position);
                // Only the second tab has a login gate. When logged in, it starts an automatic
                // refresh of that page. Otherwise it shows a toast and opens login, after the
                // pager has already moved to that page.
                if(position == 1){
                    if(UserInfo.isLogin()){
                        ((HomeMyCourseFragment)adapter.getFragments().get(1)).refreshLayout.autoRefresh();
                    }else{
                        ToastUtil.showShort(getContext(), "请先登陆");
                        Router.openLoginActivity(getActivity());
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {}
        });

        // Repeats the onResume header logic, so the header updates without the fragment being
        // resumed.
        disposable = RefreshViewHelper.getInstance().subscribe(event -> {
            if(event.getType() == RefreshViewHelper.TYPE.EVENT_GET_LOCAL_USER_DATA){
                if(UserInfo.isLogin()){
                    tvLogin.setVisibility(View.GONE);
                    imgAvatar.setVisibility(View.VISIBLE);
                    setAvatar(UserInfo.getUserAvatar());
                }else{
                    tvLogin.setVisibility(View.VISIBLE);
                    imgAvatar.setVisibility(View.GONE);
                }
            }
        });

        switchTabDisposable = RefreshViewHelper.getInstance().subscribe(event -> {
            if(event.getType() == RefreshViewHelper.TYPE.EVENT_SWITCH_HOME_TAB){
                // The event's data must be an Integer tab index.
                int position = (int) event.getData();
                stlTopTab.setCurrentTab(position);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(disposable != null){
            disposable.dispose();
        }
        if(switchTabDisposable != null){
            switchTabDisposable.dispose();
        }
    }

    /**
     * Recomputes the header on each resume, for example after the user returns from the login
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(UserInfo.isLogin()){
            tvLogin.setVisibility(View.GONE);
            imgAvatar.setVisibility(View.VISIBLE);
            setAvatar(UserInfo.getUserAvatar());
        }else{
            tvLogin.setVisibility(View.VISIBLE);
            imgAvatar.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty avatar URL shows a plain circle drawable; otherwise the image is loaded
     * cropped to a circle.
     */
    private void setAvatar(String avatar){
        if(TextUtils.isEmpty(avatar)){
            imgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.bg_circle));
        }else{
            ImageLoader.loadCircle(imgAvatar, avatar);
        }
    }

    /**
     * The avatar posts EVENT_SWITCH_MAIN_TAB with index 3 to the bus, leaving the switch to
     * whoever listens. Search opens with the home search type.
     */
    @OnClick({R.id.img_avatar, R.id.img_search, R.id.tv_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_avatar:
                RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB, 3);
                break;
            case R.id.img_search:
                Router.openHomeSearchActivity(getContext(), SearchActivity.TYPE_HOME);
                break;
            case R.id.tv_login:
                Router.openLoginActivity(getActivity());
                break;
        }
    }
}
