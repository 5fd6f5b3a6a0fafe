/*
 * Drives UserAccountActivity under Robolectric. It seeds CacheData with a parsed customer, starts
 * the screen with that key and a total, and checks each row's amount. It then taps a row, pulls
 * the list down to refresh, and finally reads the result intent. TestHost supplies text lookup,
 * clicks and waiting on the main looper, and the row helper finds list rows by title.
 */
package com.cyrabex.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyrabex.sdk.entity.CustomerInfo;
import com.cyrabex.sdk.utils.CacheData;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Coupon picker: a cached customer's coupons are listed, the tapped one is ticked and handed back,
 *  and a refresh answered by the payment stand-in's no-service error keeps the list. */
@RunWith(RobolectricTestRunner.class)
public class UserAccountActivityTest {

    @Test
    public void listsCachedCouponsTicksTheTappedOneAndKeepsThemWhenRefreshFails() {
        CacheData.getInstance().setData("customer-1", new Gson().fromJson("{\"coupons\":["
                + "{\"title\":\"满100元可用\",\"expire_time\":\"2030-12-31\",\"amt\":57},"
                + "{\"title\":\"满200元可用\",\"expire_time\":\"2030-06-30\",\"amt\":2000}]}", CustomerInfo.class));
        // The "key" extra matches the CacheData key set above; setup() runs the activity through
        // its start so views exist at once.
        UserAccountActivity screen = Robolectric.buildActivity(UserAccountActivity.class,
                new Intent().putExtra("key", "customer-1").putExtra("total_amt", 30000)).setup().get();
        PullToRefreshListView pull = screen.findViewById(R.id.pull_refresh_list_qt);
        ListView list = pull.getRefreshableView();
        // The expected texts show amt divided by 100 and printed as a double: 57 gives "0.57", and
        // 2000 gives "20.0".
        assertTrue(TestHost.findText(row(list, "满100元可用"), "0.57") != null);
        assertTrue(TestHost.findText(row(list, "满200元可用"), "20.0") != null);

        View tapped = row(list, "满200元可用");
        // Kept so the result intent can be checked against it at the end.
        int position = list.getPositionForView(tapped);
        list.performItemClick(tapped, position, list.getItemIdAtPosition(position));
        // Waits rather than asserting, since the tick may only appear after the main looper runs.
        TestHost.waitFor(() -> row(list, "满200元可用").findViewById(R.id.iv_tiick_qt).isShown());
        assertFalse(row(list, "满100元可用").findViewById(R.id.iv_tiick_qt).isShown());

        // Pull the list down and let go: the refresh asks the payment service, which is not there.
        long time = SystemClock.uptimeMillis();
        // All events share one time; moving from y 10 to 1200 in 40 steps of 30 pixels pulls far
        // enough to start a refresh on release.
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 1200; y += 30) {
            pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 1200, 0));
        // Waits for both the failure toast and the end of the refresh, so the checks below see the
        // list after the failed reply.
        TestHost.waitFor(() -> ShadowToast.showedToast("获取数据失败！") && !pull.isRefreshing());
        // The failed refresh must leave the rows and the earlier tick in place.
        assertTrue(TestHost.findText(list, "满100元可用") != null);
        assertTrue(row(list, "满200元可用").findViewById(R.id.iv_tiick_qt).isShown());

        // Tapping 返回 closes the screen; the ticked position comes back under "position", or -1 if
        // it is absent.
        TestHost.click(screen.getWindow().getDecorView(), "返回");
        assertEquals(position, Shadows.shadowOf(screen).getResultIntent().getIntExtra("position", -1));
    }

    /** The list row that shows this coupon title. */
    private static View row(ListView list, String title) {
        // Only attached children are searched, and findText skips views that are not shown, so a
        // row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestHost.findText(list.getChildAt(i), title) != null) {
                return list.getChildAt(i);
            }
        }
        // A missing row fails the test with its title in the message.
        throw new AssertionError("no row " + title);
    }
}
