/*
 * Tests event sign-up end to end: open an event from the discover tab, raise the head count and
 * check the total. Missing contact details are refused, and a balance payment is then made and
 * checked in my events and in the wallet. The second test checks a total with a decimal price. It
 * also checks an event the server does not know, where submitting asks for the order data again
 * instead of opening payment. The price change is restored in finally, so shared catalog data is
 * unchanged afterwards.
 */
package com.melnoro.baseapp.discover.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.discover.activity.activity.ActivityDetailActivity;
import com.melnoro.baseapp.discover.activity.activity.ApplyConfirmActivity;
import com.melnoro.baseapp.discover.activity.activity.MyActivityActivity;
import com.melnoro.baseapp.discover.activity.entity.Activity;
import com.melnoro.baseapp.discover.activity.entity.ActivityDetail;
import com.melnoro.baseapp.discover.activity.fragment.ActivityFragment;
import com.melnoro.baseapp.main.activity.MainActivity;
import com.melnoro.baseapp.main.fragment.DiscoverFragment;
import com.melnoro.baseapp.order.activity.PayResultActivity;
import com.melnoro.baseapp.order.dialog.PayPasswordDialog;
import com.melnoro.baseapp.personal.activity.MyWalletActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Catalog;

/** Sign up two people for an event, paid by balance; it shows in my events and the balance drops by the total. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySignUpTest {

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void signUpForTwoPaidByBalanceShowsInMyEvents() {
        TestHost.logIn("13910030002", 500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.click(main.findViewById(R.id.ctl_main_bottom_tab), "发现");
        TestHost.click(TestHost.fragment(main.getSupportFragmentManager(), DiscoverFragment.class).getView(), "活动");
        View list = TestHost.fragment(main.getSupportFragmentManager(), ActivityFragment.class).getView();
        TestHost.waitFor(() -> TestHost.findText(list, "Java 技术沙龙") != null);
        TestHost.click(list, "Java 技术沙龙");

        ActivityDetailActivity detail = TestHost.next(main, ActivityDetailActivity.class);
        TextView date = detail.findViewById(R.id.tv_activity_date);
        // The date text only starts with 时间 once the detail has loaded, and 立即报名 is clicked after
        // that.
        TestHost.waitFor(() -> date.getText().toString().startsWith("时间"));
        TestHost.click(detail.getWindow().getDecorView(), "立即报名");
        ApplyConfirmActivity confirm = TestHost.next(detail, ApplyConfirmActivity.class);
        View screen = confirm.getWindow().getDecorView();
        // The count starts at one, so a single + makes two people and a total of ¥ 100.0.
        TestHost.click(screen, "+");
        assertEquals("¥ 100.0", ((TextView) confirm.findViewById(R.id.tv_pay_total_price)).getText().toString());
        ((CustomInputView) confirm.findViewById(R.id.civ_person_name)).setContent("张三");
        TestHost.click(screen, "余额支付");
        TestHost.click(screen, "提交订单");
        // A name without a phone is refused with a toast before any payment starts.
        assertEquals("请输入联系人电话", ShadowToast.getTextOfLatestToast());

        ((CustomInputView) confirm.findViewById(R.id.civ_tel)).setContent("13910030002");
        TestHost.click(screen, "提交订单");
        TestHost.enterPayPassword(confirm, "123456");
        TestHost.next(confirm, PayResultActivity.class);

        MyActivityActivity mine = Robolectric.buildActivity(MyActivityActivity.class).setup().get();
        TestHost.waitFor(() -> TestHost.findText(mine.getWindow().getDecorView(), "周末 Java 技术沙龙") != null);
        // The event is listed in my events with its status shown as ended.
        assertNotNull(TestHost.findText(mine.getWindow().getDecorView(), "已结束")); // it ended on 2026-06-20
        TextView balance = Robolectric.buildActivity(MyWalletActivity.class).setup().get().findViewById(R.id.tv_total_balance);
        // The balance drops from 500 to 400.0, which is the ¥ 100.0 total.
        TestHost.waitFor(() -> "400.0".equals(balance.getText().toString()));
    }

    @Test
    public void signUpTotalIsDecimalAndSubmitWaitsForTheOrderData() {
        TestHost.logIn("13910030003", 500);
        // Catalog.set returns the old price so that finally can restore it.
        JsonElement price = Catalog.set(TestHost.server(), "activities", 2, "price", new JsonPrimitive(19.9));
        try {
            Activity activity = new Activity();
            activity.setId(2L);
            ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class,
                    new Intent().putExtra("activity", activity)).setup().get();
            TextView date = detail.findViewById(R.id.tv_activity_date);
            TestHost.waitFor(() -> date.getText().toString().startsWith("时间"));
            TestHost.click(detail.getWindow().getDecorView(), "立即报名");
            ApplyConfirmActivity confirm = TestHost.next(detail, ApplyConfirmActivity.class);
            TestHost.click(confirm.getWindow().getDecorView(), "+");
            TestHost.click(confirm.getWindow().getDecorView(), "+");
            // Two clicks of + make three people. Plain double math gives 3 × 19.9 =
            // 59.699999999999996, so the expected ¥ 59.7 shows the total is free of that rounding
            // error.
            assertEquals("¥ 59.7", ((TextView) confirm.findViewById(R.id.tv_pay_total_price)).getText().toString());
        } finally {
            Catalog.set(TestHost.server(), "activities", 2, "price", price);
        }

        // An event the server no longer has gives no order data: submitting asks for it again instead of failing.
        ActivityDetail gone = new Gson().fromJson("{\"id\":99,\"name\":\"已取消的活动\",\"price\":10,"
                + "\"signUpTime\":\"2026-06-01 09:00:00\",\"endTime\":\"2026-06-20 17:00:00\"}", ActivityDetail.class);
        // The detail is built locally for id 99, which the server has no record of. On start the
        // screen asks for order data and gets 活动不存在.
        ApplyConfirmActivity confirm = Robolectric.buildActivity(ApplyConfirmActivity.class,
                new Intent().putExtra("activityDetail", gone)).setup().get();
        View screen = confirm.getWindow().getDecorView();
        TestHost.waitFor(() -> ShadowToast.showedToast("活动不存在"));
        ((CustomInputView) confirm.findViewById(R.id.civ_person_name)).setContent("张三");
        ((CustomInputView) confirm.findViewById(R.id.civ_tel)).setContent("13910030003");
        TestHost.click(screen, "余额支付");
        // The toast history is cleared so that the next wait only passes on a toast raised by this
        // submit.
        ShadowToast.reset();
        TestHost.click(screen, "提交订单");
        TestHost.waitFor(() -> ShadowToast.showedToast("活动不存在"));
        // No pay password dialog opens, so the submit fetched the data again and did not go ahead
        // with payment.
        assertNull(TestHost.fragment(confirm.getSupportFragmentManager(), PayPasswordDialog.class));
    }
}
