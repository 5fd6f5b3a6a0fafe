/*
 * Drives the course screens against the stub server. One test filters the course list by level,
 * buys a course by balance and then opens it from my courses with its lessons and courseware.
 * Another recreates the main screen while the filter dialog is open. A third marks a course
 * offline and walks its detail tabs. The offline test changes shared catalog data and restores it
 * in finally, so later tests see the original status.
 */
package com.melnoro.baseapp.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.dialog.FilterDialog;
import com.melnoro.baseapp.course.activity.BrowseCoursewareActivity;
import com.melnoro.baseapp.course.activity.CourseDetailActivity;
import com.melnoro.baseapp.course.activity.MyCourseActivity;
import com.melnoro.baseapp.course.activity.VideoPlayerActivity;
import com.melnoro.baseapp.course.entity.Course;
import com.melnoro.baseapp.course.fragment.CourseFragment;
import com.melnoro.baseapp.main.activity.MainActivity;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.melnoro.baseapp.order.activity.PayResultActivity;
import com.melnoro.baseapp.personal.activity.MyWalletActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Catalog;

/** Filter the course list, buy a course by balance, then find it in my courses, bought, with its lessons and courseware. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void filterBuyByBalanceThenPlayAndBrowseCourseware() {
        TestHost.logIn("13910030001", 500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.click(main.findViewById(R.id.ctl_main_bottom_tab), "课程");
        View tab = TestHost.fragment(main.getSupportFragmentManager(), CourseFragment.class).getView();
        // getDataList is read once and polled afterwards, so the waits below rely on it being the
        // list the adapter keeps updating.
        List courses = ((BaseRcvAdapter) ((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter()).getDataList();
        // The unfiltered list has four courses.
        TestHost.waitFor(() -> courses.size() == 4);

        TestHost.click(tab, "选择难度");
        TestHost.waitFor(() -> TestHost.fragment(main.getSupportFragmentManager(), FilterDialog.class) != null);
        View filter = TestHost.fragment(main.getSupportFragmentManager(), FilterDialog.class).getDialog().getWindow().getDecorView();
        TestHost.click(filter, "确定");
        // Confirming the filter with no level chosen shows a toast instead of filtering.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        TestHost.click(filter, "进阶");
        TestHost.click(filter, "确定");
        // Choosing 进阶 narrows the list to one course, and the tab label changes to the chosen
        // level.
        TestHost.waitFor(() -> courses.size() == 1);
        assertEquals("Android 应用开发", ((Course) courses.get(0)).getName());
        assertEquals("进阶", ((TextView) tab.findViewById(R.id.tv_level)).getText().toString());

        TestHost.click(tab, "Android 从入门到上架");
        CourseDetailActivity detail = TestHost.next(main, CourseDetailActivity.class);
        TestHost.click(detail.findViewById(R.id.tv_buy), "购买");
        OrderConfirmActivity confirm = TestHost.next(detail, OrderConfirmActivity.class);
        // The total text is only filled once the order data arrives, so the test polls until it
        // reads ¥299.0.
        TestHost.waitFor(() -> "¥299.0".equals(((TextView) confirm.findViewById(R.id.tv_pay_total_price)).getText().toString()));
        TestHost.click(confirm.getWindow().getDecorView(), "余额支付");
        TestHost.click(confirm.getWindow().getDecorView(), "提交订单");
        TestHost.enterPayPassword(confirm, "123456");
        TestHost.next(confirm, PayResultActivity.class);

        TextView balance = Robolectric.buildActivity(MyWalletActivity.class).setup().get().findViewById(R.id.tv_total_balance);
        // The wallet now shows 201.0, which is the 500 at log-in minus the 299.0 order total.
        TestHost.waitFor(() -> "201.0".equals(balance.getText().toString()));

        MyCourseActivity mine = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        TestHost.waitFor(() -> TestHost.findText(mine.getWindow().getDecorView(), "Android 从入门到上架") != null);
        TestHost.click(mine.getWindow().getDecorView(), "Android 从入门到上架");
        CourseDetailActivity bought = TestHost.next(mine, CourseDetailActivity.class);
        // A bought course shows the bought marker, and the buy bar is hidden.
        TestHost.waitFor(() -> bought.findViewById(R.id.tv_bought).isShown());
        assertFalse(bought.findViewById(R.id.fl_buy).isShown());
        TestHost.click(bought.findViewById(R.id.tab_layout), "课程目录");
        View lessons = bought.findViewById(R.id.recycler_view);
        TestHost.waitFor(() -> TestHost.findText(lessons, "播放") != null);
        TestHost.click(lessons, "播放");
        VideoPlayerActivity video = TestHost.next(bought, VideoPlayerActivity.class);
        // Only the tail of the url is checked, since the host part comes from the stub server.
        assertTrue(video.getIntent().getStringExtra("url").endsWith("/media/lesson-201.mp4"));
        TestHost.click(lessons, "查看课件");
        BrowseCoursewareActivity courseware = TestHost.next(bought, BrowseCoursewareActivity.class);
        List<String> pictures = courseware.getIntent().getStringArrayListExtra("imgs");
        assertEquals(1, pictures.size());
        assertTrue(pictures.get(0).endsWith("get_pic?id=cw-1"));
        // A single courseware picture gives a page count of 1.
        assertEquals("1", ((TextView) courseware.findViewById(R.id.tv_all_page)).getText().toString());
    }

    @Test
    public void filterOpenWhenTheScreenIsRecreatedClosesInsteadOfCrashing() {
        TestHost.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.click(main.get().findViewById(R.id.ctl_main_bottom_tab), "课程");
        View tab = TestHost.fragment(main.get().getSupportFragmentManager(), CourseFragment.class).getView();
        // The click is repeated inside the wait until the dialog exists, because the tab may not
        // respond before its data loads.
        TestHost.waitFor(() -> {
            TestHost.click(tab, "选择难度");
            return TestHost.fragment(main.get().getSupportFragmentManager(), FilterDialog.class) != null;
        });
        // Recreating while the dialog is open must remove it instead of crashing.
        main.recreate();
        TestHost.waitFor(() -> TestHost.fragment(main.get().getSupportFragmentManager(), FilterDialog.class) == null);
    }

    @Test
    public void offlineCourseShowsNoBuyBarOnAnyTab() {
        TestHost.server();
        // Catalog.set returns the old status, and finally puts it back.
        JsonElement status = Catalog.set(TestHost.server(), "courses", 4, "status", new JsonPrimitive("OFFLINE"));
        try {
            Course course = new Course();
            course.setId(4L);
            CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class,
                    new Intent().putExtra("course", course)).setup().get();
            View tabs = detail.findViewById(R.id.tab_layout);
            // Both the name and the comment count must load before the tabs are walked.
            TestHost.waitFor(() -> "商务英语口语".equals(TestHost.text(detail, R.id.tv_name))
                    && TestHost.findText(tabs, "评论(0)") != null);
            // Each tab is visited twice, in a mixed order. The tab name is the assertion message,
            // so a failure names the tab.
            for (String shown : new String[]{"课程介绍", "评论(0)", "课程介绍", "评论(0)", "课程目录"}) {
                TestHost.click(tabs, shown);
                assertFalse(shown, detail.findViewById(R.id.fl_buy).isShown());
            }
        } finally {
            Catalog.set(TestHost.server(), "courses", 4, "status", status);
        }
    }
}
