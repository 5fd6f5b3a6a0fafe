/*
 * Checks the two web payment choices on a course order's confirm screen. 银联支付 must open the union
 * pay screen with HTML the server returned for this order, based at the baseapp.domain URL, and
 * PayPal must open its screen on the server's checkout URL carrying the new order id. Each submit
 * creates an order of its own. Both orders must then be listed under 待支付, the PayPal one first,
 * checked by the ids taken from each pay screen.
 */
package com.melnoro.baseapp.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.order.activity.MyOrderActivity;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.melnoro.baseapp.order.activity.PaypalWebPayActivity;
import com.melnoro.baseapp.order.activity.UnionWebPayActivity;
import com.melnoro.baseapp.order.entity.Order;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/** Web pay: 银联支付 and PayPal open the web pay screen on the stand-in server's page, and the order stays 待支付. */
@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void unionPayAndPaypalOpenTheServersPageAndTheOrderStaysUnpaid() {
        // No balance is given, since neither choice pays from it.
        TestHost.logIn("13910040004", 0);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                new Intent().putExtra("type", 1).putExtra("id", 4L)).setup().get();
        View screen = confirm.getWindow().getDecorView();
        TestHost.waitFor(() -> "¥129.0".equals(((TextView) confirm.findViewById(R.id.tv_pay_total_price)).getText().toString()));

        TestHost.click(screen, "银联支付");
        TestHost.click(screen, "提交订单");
        UnionWebPayActivity union = TestHost.next(confirm, UnionWebPayActivity.class);
        Long unionOrder = (Long) union.getIntent().getSerializableExtra("orderId");
        WebView unionPage = TestHost.find(union.getWindow().getDecorView(), WebView.class);
        // The page is loaded from data the server sent rather than from a URL, so the wait is on
        // the loadDataWithBaseURL call.
        TestHost.waitFor(() -> Shadows.shadowOf(unionPage).getLastLoadDataWithBaseURL() != null);
        String html = Shadows.shadowOf(unionPage).getLastLoadDataWithBaseURL().data;
        // The HTML is the failure message, so a wrong page can be read in the report.
        assertTrue(html, html.contains("商务英语口语") && html.contains("银联在线支付服务未接入，订单未支付。"));
        // The form is loaded as it is, its relative URLs resolved against the server.
        assertEquals(System.getProperty("baseapp.domain"), Shadows.shadowOf(unionPage).getLastLoadDataWithBaseURL().baseUrl);

        TestHost.click(screen, "PayPal");
        TestHost.click(screen, "提交订单");
        PaypalWebPayActivity paypal = TestHost.next(confirm, PaypalWebPayActivity.class);
        String url = Shadows.shadowOf(TestHost.find(paypal.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // A trailing slash on the domain is dropped so the joined path has a single slash.
        String served = System.getProperty("baseapp.domain").replaceAll("/$", "") + "/front/paypal/checkout?orderId=";
        assertTrue(url, url.startsWith(served));
        // Everything after orderId= must be the bare id; anything more makes parseLong throw.
        long paypalOrder = Long.parseLong(url.substring(served.length()));

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        TestHost.waitFor(() -> TestHost.findText(orders.findViewById(R.id.tab_layout), "待支付") != null);
        TestHost.click(orders.findViewById(R.id.tab_layout), "待支付");
        // The list shown for the chosen tab, found inside the fragment container.
        RecyclerView shown = orders.findViewById(R.id.fl_fragmentContainer).findViewById(R.id.recycler_view);
        List unpaid = ((BaseRcvAdapter) shown.getAdapter()).getDataList();
        // The list is taken before it fills, so this wait depends on the adapter filling the same
        // list object.
        TestHost.waitFor(() -> unpaid.size() == 2);
        // The later, PayPal order is listed first.
        assertEquals(paypalOrder, (long) ((Order) unpaid.get(0)).getId());
        assertEquals(unionOrder, ((Order) unpaid.get(1)).getId());
    }
}
