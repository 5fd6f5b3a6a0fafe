/*
 * Starts the main screen logged out against the test server and checks its bottom bar, its home
 * list and how the 我 tab behaves with no session. The bar must carry the four tab labels. The home
 * list is read from the adapter of HomeRecommendFragment's RecyclerView once rows arrive: a banner
 * row first, then at least one course with a known title, a product and an article. Tapping 我 must
 * start the login screen and leave the bar on its first tab. The test ends by handing the screen
 * an empty permission result.
 */
package com.melnoro.baseapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.discover.article.entity.Article;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.login.activity.LoginActivity;
import com.melnoro.baseapp.main.activity.MainActivity;
import com.melnoro.baseapp.main.entity.BannerVo;
import com.melnoro.baseapp.main.fragment.HomeRecommendFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void startShowsFourTabsAndTheServedHomeList() {
        TestHost.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        for (String tab : new String[]{"首页", "课程", "发现", "我"}) {
            // The tab's label is the failure message, so a missing tab is named.
            assertTrue(tab, TestHost.findText(screen.findViewById(R.id.ctl_main_bottom_tab), tab) != null);
        }

        RecyclerView list = TestHost.fragment(activity.getSupportFragmentManager(), HomeRecommendFragment.class)
                .getView().findViewById(R.id.recycler_view);
        // The list fills after a server reply; reading before an adapter with rows exists would
        // find nothing.
        TestHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A raw list, since rows of different types share one adapter.
        List rows = ((BaseRcvAdapter) list.getAdapter()).getDataList();
        // The banner row must come first and hold at least one banner.
        assertTrue(rows.get(0) instanceof BannerVo && !((BannerVo) rows.get(0)).getBanners().isEmpty());
        assertTrue(rows.stream().anyMatch(r -> r instanceof Course && "零基础学 Java".equals(((Course) r).getTitle())));
        assertTrue(rows.stream().anyMatch(r -> r instanceof Product));
        assertTrue(rows.stream().anyMatch(r -> r instanceof Article));

        TestHost.click(screen.findViewById(R.id.ctl_main_bottom_tab), "我");
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Index 0 is 首页, the first label checked above; with no session the bar must not move to
        // 我.
        assertEquals(0, ((CommonTabLayout) screen.findViewById(R.id.ctl_main_bottom_tab)).getCurrentTab());

        // A permission request the user interrupted comes back with no results, which the screen takes in.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
    }
}
