/*
 * Drives the shop under Robolectric against the stub catalog served through TestHost. The first
 * test narrows the four-product list by brand, then by category, resets it, and opens a product as
 * a guest, which sends it to login. After logging in it picks a specification and checks the order
 * confirm screen. The other two tests change one catalog product with Catalog.set, marking product
 * 2 offline or removing product 3's specifications. They put back the old value it returns in
 * finally, so later tests see the catalog unchanged.
 */
package com.melnoro.baseapp.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.view.dialog.FilterDialog;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.discover.shop.fragment.ShopFragment;
import com.melnoro.baseapp.login.activity.LoginActivity;
import com.melnoro.baseapp.main.activity.MainActivity;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.melnoro.baseapp.product.activity.ProductDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Catalog;

/** A brand or a category filter narrows the shop list; a product's specification sets the price that 立即购买 takes to the order confirm screen. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void brandOrCategoryFilterThenSpecificationPriceReachesOrderConfirm() {
        // The test host's server is touched before any screen is built, and no user is logged in,
        // which the login prompt further down relies on.
        TestHost.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.click(main.findViewById(R.id.ctl_main_bottom_tab), "发现");
        View shop = TestHost.fragment(main.getSupportFragmentManager(), ShopFragment.class).getView();
        List products = ((BaseRcvAdapter) ((RecyclerView) shop.findViewById(R.id.recycler_view)).getAdapter()).getDataList();
        // The unfiltered list holds 4 products, and it returns to 4 after the reset.
        TestHost.waitFor(() -> products.size() == 4);

        // Brand 墨香 keeps 2 of the 4, 钢笔礼盒 and 素描本 A4, in that order.
        filter(main, shop, "选择品牌", "墨香", "确定");
        TestHost.waitFor(() -> names(products).equals(Arrays.asList("钢笔礼盒", "素描本 A4")));
        assertEquals("墨香", ((TextView) shop.findViewById(R.id.tv_brand)).getText().toString());
        // A category replaces the brand: the list is never narrowed by both.
        filter(main, shop, "选择类别", "图书", "确定");
        TestHost.waitFor(() -> names(products).equals(Arrays.asList("Java 编程思想", "英语词汇手册")));
        assertEquals("选择品牌", ((TextView) shop.findViewById(R.id.tv_brand)).getText().toString());
        // After a category is chosen the category button reads 图书, so that label is what is
        // tapped. 重置 then restores all 4 products and the 选择类别 label.
        filter(main, shop, "图书", "重置");
        TestHost.waitFor(() -> products.size() == 4);
        assertEquals("选择类别", ((TextView) shop.findViewById(R.id.tv_type)).getText().toString());

        TestHost.click(shop, "Java 编程思想");
        ProductDetailActivity detail = TestHost.next(main, ProductDetailActivity.class);
        TestHost.click(detail.findViewById(R.id.fl_buy), "立即购买");
        // As a guest, 立即购买 only toasts and starts LoginActivity.
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The login happens while the same detail screen stays open, and that screen is used from
        // here on.
        TestHost.logIn("13910040001", 0);
        // Buying waits for the specifications to arrive; then 立即购买 opens the specification sheet.
        TestHost.waitFor(() -> {
            // Each try taps again until the specification sheet's fragment appears, because a tap
            // before the specifications arrive opens nothing.
            TestHost.click(detail.findViewById(R.id.fl_buy), "立即购买");
            return detail.getFragmentManager().findFragmentByTag("  ") != null;
        });
        View sheet = ((DialogFragment) detail.getFragmentManager().findFragmentByTag("  ")).getDialog().getWindow().getDecorView();
        TextView price = sheet.findViewById(R.id.tv_price);
        // The default specification costs 89.0, and picking 精装 switches to 119.0, the price the
        // order screen must receive.
        assertEquals("89.0", price.getText().toString());
        TestHost.click(sheet, "精装");
        assertEquals("119.0", price.getText().toString());
        TestHost.click(sheet, "立即购买");

        OrderConfirmActivity confirm = TestHost.next(detail, OrderConfirmActivity.class);
        // The chosen 精装 specification reaches the order as subId 32.
        assertEquals(32L, confirm.getIntent().getSerializableExtra("subId"));
        // The total is loaded on the order screen, so it is awaited, and it must equal the 119.0
        // specification price.
        TestHost.waitFor(() -> "¥119.0".equals(((TextView) confirm.findViewById(R.id.tv_pay_total_price)).getText().toString()));
        assertEquals("精装", ((TextView) confirm.findViewById(R.id.tv_des)).getText().toString());
        assertEquals("Java 编程思想", ((TextView) confirm.findViewById(R.id.tv_name)).getText().toString());

        // This user has no delivery address yet; an order with no pay way chosen is refused.
        View confirmScreen = confirm.getWindow().getDecorView();
        assertTrue(TestHost.findText(confirmScreen, "添加收货地址") != null);
        TestHost.click(confirmScreen, "提交订单");
        assertTrue(ShadowToast.showedToast("请选择支付方式"));
    }

    @Test
    public void offlineProductKeepsItsBuyBarHiddenAndItsCommentsStayItsOwn() {
        TestHost.logIn("13910040011", 0);
        // Catalog.set returns the previous status, which the finally block writes back.
        JsonElement status = Catalog.set(TestHost.server(), "products", 2, "status", new JsonPrimitive("OFFLINE"));
        try {
            ProductDetailActivity offline = open(2L);
            View tabs = offline.findViewById(R.id.tab_layout);
            TestHost.waitFor(() -> "英语词汇手册".equals(TestHost.text(offline, R.id.tv_name))
                    && TestHost.findText(tabs, "评论(0)") != null);
            assertFalse(offline.findViewById(R.id.fl_buy).isShown());
            TestHost.click(tabs, "评论(0)");
            TestHost.click(tabs, "详情");
            // The buy bar must stay hidden before and after switching tabs, so switching must not
            // reveal it.
            assertFalse(offline.findViewById(R.id.fl_buy).isShown());

            // Another product's page opened meanwhile does not take the comment written on this one.
            TestHost.waitFor(() -> "Java 编程思想".equals(TestHost.text(open(1L), R.id.tv_name)));
            TestHost.click(tabs, "评论(0)");
            EditText input = ((CustomInputView) offline.findViewById(R.id.civ_comment_text)).getEditText();
            input.setText("例句很实用");
            // IME_ACTION_DONE submits the comment as the keyboard's done key would.
            input.onEditorAction(EditorInfo.IME_ACTION_DONE);
            List comments = ((BaseRcvAdapter) ((RecyclerView) offline.findViewById(R.id.recycler_view)).getAdapter()).getDataList();
            // The comment must land in this page's list, even though product 1's page was opened
            // after this one.
            TestHost.waitFor(() -> comments.stream().anyMatch(c -> c instanceof Comment && "例句很实用".equals(((Comment) c).getNote())));
        } finally {
            Catalog.set(TestHost.server(), "products", 2, "status", status);
        }
    }

    @Test
    public void productWithoutSpecificationsIsBoughtAsItIs() {
        TestHost.logIn("13910040012", 0);
        // Removing product 3's specifications makes its buy path skip the sheet, and the old value
        // is kept for the finally block.
        JsonElement specifications = Catalog.set(TestHost.server(), "products", 3, "specifications", null);
        // Called once with its result ignored, so the empty-list check later covers this test's
        // own steps.
        TestHost.crashes();
        try {
            ProductDetailActivity detail = open(3L);
            TestHost.waitFor(() -> {
                TestHost.click(detail.findViewById(R.id.fl_buy), "立即购买");
                // With no specifications, 立即购买 starts the order screen directly, and the tap
                // repeats until a start is recorded.
                return Shadows.shadowOf(detail).peekNextStartedActivity() != null;
            });
            OrderConfirmActivity confirm = TestHost.next(detail, OrderConfirmActivity.class);
            // No subId is sent when there is no specification to choose.
            assertNull(confirm.getIntent().getSerializableExtra("subId"));
            TestHost.waitFor(() -> "钢笔礼盒".equals(TestHost.text(confirm, R.id.tv_name)));
            assertEquals(Collections.emptyList(), TestHost.crashes());
        } finally {
            Catalog.set(TestHost.server(), "products", 3, "specifications", specifications);
        }
    }

    /** The product's page, opened as a list row opens it. */
    private static ProductDetailActivity open(Long id) {
        Product product = new Product();
        product.setId(id);
        // Only the id is set on the Product passed in the "product" extra.
        return Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("product", product)).setup().get();
    }

    /** Opens a filter from its button and taps through it; a tap before the options have arrived only toasts
     *  暂无筛选项, so the button is tapped until they open. */
    private static void filter(MainActivity main, View shop, String button, String... taps) {
        TestHost.waitFor(() -> {
            TestHost.click(shop, button);
            return TestHost.fragment(main.getSupportFragmentManager(), FilterDialog.class) != null;
        });
        // Buttons in the opened dialog are tapped in the order the taps are given.
        View dialog = TestHost.fragment(main.getSupportFragmentManager(), FilterDialog.class).getDialog().getWindow().getDecorView();
        for (String tap : taps) {
            TestHost.click(dialog, tap);
        }
    }

    private static List<String> names(List products) {
        List<String> names = new ArrayList<>();
        for (Object product : products) {
            // Each row is cast to Product, so a row of another type would throw
            // ClassCastException.
            names.add(((Product) product).getName());
        }
        return names;
    }
}
