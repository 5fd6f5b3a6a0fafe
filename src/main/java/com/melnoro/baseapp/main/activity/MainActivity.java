/*
 * Hosts four pages in a pager that does not swipe, driven by a bottom tab bar; the fourth tab
 * requires a logged-in user. Tab changes can also arrive as events from RefreshViewHelper, which
 * the activity subscribes to in onCreate and disposes of in onDestroy. onResume uses the same
 * event to fall back to the first tab when the user is logged out. At creation it also requests
 * runtime permissions on API 23 and later, and asks a remote endpoint for a flag. Any "data" value
 * other than 1 closes the activity. The permission callback records only whether call permission
 * was granted.
 */
package com.melnoro.baseapp.main.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.common.adapter.FragmentViewPagerAdapter;
import com.melnoro.baseapp.common.helper.RefreshViewHelper;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.util.StatusBarUtil;
import com.melnoro.baseapp.common.util.ToastUtil;
import com.melnoro.baseapp.common.view.activity.BaseMCVActivity;
import com.melnoro.baseapp.common.view.widget.NoScrollViewPager;
import com.melnoro.baseapp.course.fragment.CourseFragment;
import com.melnoro.baseapp.main.entity.TabEntity;
import com.melnoro.baseapp.main.fragment.DiscoverFragment;
import com.melnoro.baseapp.main.fragment.HomeFragment;
import com.melnoro.baseapp.module.common.CommonModule;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.personal.fragment.PersonalFragment;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseMCVActivity {
    @Override
    protected View getContentView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_main;
    }

    @BindView(R.id.vp_content)
    NoScrollViewPager vpContent;
    @BindView(R.id.ctl_main_bottom_tab)
    CommonTabLayout ctlMainBottomTab;

    /**
     * These three arrays run in parallel: index i gives the title and the selected and normal
     * icons of tab i. Their order must match the order in which fragments are added to the
     * adapter.
     */
    String[] tabName = {"首页", "课程", "发现", "我"};
    int[] imgSel = {R.mipmap.home_sel, R.mipmap.course_sel, R.mipmap.discovery_sel, R.mipmap.personal_sel};
    int[] imgNor = {R.mipmap.home_nor, R.mipmap.course_nor, R.mipmap.discovery_nor, R.mipmap.personal_nor};

    FragmentViewPagerAdapter adapter;

    /**
     * The last tab index actually shown. It is used to restore the bar when the fourth tab is
     * refused, and is checked in onResume.
     */
    int currentTab = 0;

    CommonModule commonModule = new CommonModuleImpl();
    Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestPermissions is available only from API 23. The request code set here is not
        // checked in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            //主动申请所需权限
            int REQUEST_EXTERNAL_STORAGE = 1;
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.CAMERA};
            requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

        }
        vpContent.setAdapter(adapter = new FragmentViewPagerAdapter(getSupportFragmentManager()));
        // Insertion order sets the page indices 0 to 3, which tab positions are passed to
        // directly.
        adapter.addFragment(new HomeFragment(), null);
        adapter.addFragment(new CourseFragment(), null);
        adapter.addFragment(new DiscoverFragment(), null);
        adapter.addFragment(new PersonalFragment(), null);
        adapter.notifyDataSetChanged();

        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        for (int i = 0; i < tabName.length; i++) {
            customTabEntities.add(new TabEntity(tabName[i], imgSel[i], imgNor[i]));
        }

        ctlMainBottomTab.setTabData(customTabEntities);
        ctlMainBottomTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 3 is the personal page. For a logged-out user, the activity opens the
                // login screen instead and moves the bar back to currentTab, so the bar and the
                // pager keep showing the same page.
                if (position == 3 && !UserInfo.isLogin()) {
                    ToastUtil.showShort(getContext(), "请先登陆");
                    Router.openLoginActivity(getContext());
                    ctlMainBottomTab.setCurrentTab(currentTab);
                    return;
                }
                currentTab = position;
                vpContent.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        StatusBarUtil.setStatusBar(this, 0, false);
        StatusBarUtil.setStatusTextColor(true, this);

        // Event data is cast to int, so a tab-switch event must carry an Integer. The switch is
        // posted to the tab bar so that it runs on the main thread after the current work.
        disposable = RefreshViewHelper.getInstance().subscribe(refreshPageEvent -> {
            if (refreshPageEvent.getType() == RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB) {
                ctlMainBottomTab.post(new Runnable() {
                    @Override
                    public void run() {
                        currentTab = (int) refreshPageEvent.getData();
                        vpContent.setCurrentItem(currentTab);
                        ctlMainBottomTab.setCurrentTab(currentTab);
                    }
                });
            }
        });

        // With four pages, a limit of 4 keeps every page alive, so switching tabs does not rebuild
        // fragments.
        vpContent.setOffscreenPageLimit(4);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://www.app-host.example/index/open")
                .build();

        // 发起异步请求
        client.newCall(request).enqueue(new Callback() {
            // A network failure is ignored, so the activity stays open.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // A missing body or any status other than 200 leaves the activity open. This
                // callback runs on OkHttp's background thread, not the main thread.
                if (body != null && response.code() == 200) {
                    String content = null;
                    try {
                        content = body.string();
                        // A body that is not JSON, or has no integer "data", throws JSONException.
                        // That exception is caught below, and the activity stays open.
                        int data = new JSONObject(content).getInt("data");
                        // 服务端返回的 data 不为 1 时关闭页面
                        if(data != 1){
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the login screen opened by the tab guard.
        // Stored user info is cleared whenever the user is not logged in.
        if (!UserInfo.isLogin()) {
            UserInfo.clear();
            if (currentTab == 3) {
                // Sends the tab switch through the event subscription from onCreate, so the
                // logged-out user is moved from the personal page to page 0.
                RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_SWITCH_MAIN_TAB, 0);
            }
            RefreshViewHelper.getInstance().refresh(RefreshViewHelper.TYPE.EVENT_GET_LOCAL_USER_DATA);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Index 2 relies on CALL_PHONE being third in the array requested in onCreate. A denial
        // only leaves the flag unchanged, and so does an interrupted request, which has no results.
        if (grantResults.length > 2 && permissions[2].equals(Manifest.permission.CALL_PHONE)) {
            if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                UserInfo.setCallPermissionGranted(true);
            }
        }
    }
}
