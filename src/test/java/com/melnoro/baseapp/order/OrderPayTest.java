/*
 * Tests orders paid from the balance. The first test pays a product order with a wrong pay
 * password, which leaves it under 待支付, then pays it from its detail, checks the pay result and the
 * balance, and applies for a refund with a reason and a proof picture. Once the goods are
 * delivered, it comments on the order and expects the comment on the product page. The second test
 * closes the pay password dialog and cancels the unpaid course order from its detail. The system
 * property stubserver.delivery.seconds sets the server's delivery delay; its value is saved per
 * instance and restored after each test.
 */
package com.melnoro.baseapp.order;

import static com.melnoro.baseapp.TestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.linchaolong.android.imagepicker.cropper.CropImageActivity;
import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.address.entity.Address;
import com.melnoro.baseapp.address.entity.AddressSubmit;
import com.melnoro.baseapp.comment.entity.Comment;
import com.melnoro.baseapp.common.adapter.BaseRcvAdapter;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.discover.shop.entity.Product;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.user.UserModuleImpl;
import com.melnoro.baseapp.order.activity.ApplyToRefundActivity;
import com.melnoro.baseapp.order.activity.EditCommentActivity;
import com.melnoro.baseapp.order.activity.MyOrderActivity;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.melnoro.baseapp.order.activity.OrderDetailActivity;
import com.melnoro.baseapp.order.activity.PayResultActivity;
import com.melnoro.baseapp.order.dialog.PayPasswordDialog;
import com.melnoro.baseapp.personal.activity.MyWalletActivity;
import com.melnoro.baseapp.product.activity.ProductDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Orders and pay by balance (wrong and right pay password, pay result), cancel, refund and comment from the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    private static final String DELIVERY = "stubserver.delivery.seconds";
    /**
     * JUnit 4 builds a new instance for each test method, so this holds the value from before that
     * test changed it.
     */
    private final String delivery = System.getProperty(DELIVERY);

    @After
    public void settleAndRestoreDelivery() {
        TestHost.settle();
        // An absent property is cleared rather than restored, because System.setProperty rejects a
        // null value.
        if (delivery == null) {
            System.clearProperty(DELIVERY);
        } else {
            System.setProperty(DELIVERY, delivery);
        }
    }

    @Test
    public void wrongPasswordKeepsOrderUnpaidRightOnePaysItThenRefundAndComment() {
        // 600 seconds keeps the paid order at 待发货 through the refund part; the test later sets 0
        // to have it delivered.
        System.setProperty(DELIVERY, "600");
        // The second argument is the starting balance: 500 less the 119.0 paid leaves the 381.0
        // the wallet is checked for.
        TestHost.logIn("13910040002", 500);
        // The address must exist before the confirm screen loads, or the receiver line has nothing
        // to show.
        addAddress();
        OrderConfirmActivity confirm = confirm(2, 1L, 32L);
        View confirmScreen = confirm.getWindow().getDecorView();
        TestHost.waitFor(() -> "¥119.0".equals(text(confirm, R.id.tv_pay_total_price)));
        assertEquals("收件人：张三", text(confirm, R.id.tv_person_name));
        TestHost.click(confirmScreen, "余额支付");
        TestHost.click(confirmScreen, "提交订单");
        // Not the account's pay password, which is 123456 as the later payment shows.
        TestHost.enterPayPassword(confirm, "654321");
        TestHost.waitFor(() -> ShadowToast.showedToast("支付密码错误"));
        assertFalse(confirm.isFinishing());

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View ordersScreen = orders.getWindow().getDecorView();
        TestHost.waitFor(() -> TestHost.findText(ordersScreen, "待支付") != null);
        // The tap is scoped to the tab layout so it lands on the tab and not on another view with
        // the same text.
        TestHost.click(ordersScreen.findViewById(R.id.tab_layout), "待支付");
        TestHost.waitFor(() -> TestHost.findText(ordersScreen, "Java 编程思想") != null);
        TestHost.click(ordersScreen, "Java 编程思想");
        OrderDetailActivity unpaid = TestHost.next(orders, OrderDetailActivity.class);
        TestHost.waitFor(() -> "待支付".equals(text(unpaid, R.id.tv_state)));
        TestHost.click(unpaid.getWindow().getDecorView(), "立即支付");
        TestHost.enterPayPassword(unpaid, "123456");
        PayResultActivity result = TestHost.next(unpaid, PayResultActivity.class);
        TestHost.waitFor(() -> "实付款：¥ 119.0".equals(text(result, R.id.tv_real_pay)));
        assertEquals("Java 编程思想", text(result, R.id.tv_title));
        assertEquals("精装", text(result, R.id.tv_des));
        // The region names for the ids set in addAddress, followed by the street text.
        assertEquals("收货地址：北京市北京市东城区东华门大街 1 号", text(result, R.id.tv_address));
        TextView balance = Robolectric.buildActivity(MyWalletActivity.class).setup().get().findViewById(R.id.tv_total_balance);
        TestHost.waitFor(() -> "381.0".equals(balance.getText().toString()));

        // Read back as Serializable because a Long extra is stored through putExtra's Serializable
        // overload.
        Long orderId = (Long) result.getIntent().getSerializableExtra("orderId");
        OrderDetailActivity shipping = detail(orderId);
        TestHost.waitFor(() -> "待发货".equals(text(shipping, R.id.tv_state)));
        // Commenting is not offered before delivery.
        assertFalse(shipping.findViewById(R.id.rl_comment).isShown());
        TestHost.click(shipping.findViewById(R.id.rl_apply_refund), "申请退款");
        ApplyToRefundActivity refund = TestHost.next(shipping, ApplyToRefundActivity.class);
        TestHost.waitFor(() -> "¥ 119.0".equals(text(refund, R.id.tv_refund_price)));
        TestHost.click(refund.getWindow().getDecorView(), "提交");
        // Checked at once in this order: the reason first, then the proof picture.
        assertTrue(ShadowToast.showedToast("请填写退款说明"));
        ((EditText) refund.findViewById(R.id.input_reason)).setText("书页破损");
        TestHost.click(refund.getWindow().getDecorView(), "提交");
        assertTrue(ShadowToast.showedToast("请选择凭证"));
        addProofPicture(refund);
        TestHost.click(refund.getWindow().getDecorView(), "提交");
        TestHost.waitFor(refund::isFinishing);
        assertTrue(ShadowToast.showedToast("退款申请已提交"));

        // The goods now ship and arrive at the first look at the order.
        System.setProperty(DELIVERY, "0");
        // A freshly built detail screen, so the order is fetched again under the new delivery
        // delay.
        OrderDetailActivity done = detail(orderId);
        TestHost.waitFor(() -> done.findViewById(R.id.rl_comment).isShown());
        // The refund keeps the order at 退款中 even though delivery has made 评价 available.
        assertEquals("退款中", text(done, R.id.tv_state));
        TestHost.click(done.findViewById(R.id.rl_comment), "评价");
        EditCommentActivity comment = TestHost.next(done, EditCommentActivity.class);
        TestHost.click(comment.getWindow().getDecorView(), "发布");
        assertTrue(ShadowToast.showedToast("请输入评论"));
        ((EditText) comment.findViewById(R.id.input_comment)).setText("装帧结实");
        TestHost.click(comment.getWindow().getDecorView(), "发布");
        TestHost.waitFor(comment::isFinishing);

        Product product = new Product();
        // The same product id the order was placed for.
        product.setId(1L);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent().putExtra("product", product)).setup().get();
        // The list is taken once, before its rows arrive, so the wait depends on the adapter
        // filling this same list object.
        List comments = ((BaseRcvAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter()).getDataList();
        TestHost.waitFor(() -> comments.stream().anyMatch(c -> c instanceof Comment && "装帧结实".equals(((Comment) c).getNote())));
    }

    @Test
    public void unpaidOrderIsCancelledFromItsDetail() {
        // No balance is needed, since this order is never paid.
        TestHost.logIn("13910040003", 0);
        OrderConfirmActivity confirm = confirm(1, 3L, null);
        TestHost.waitFor(() -> "¥59.0".equals(text(confirm, R.id.tv_pay_total_price)));
        TestHost.click(confirm.getWindow().getDecorView(), "余额支付");
        TestHost.click(confirm.getWindow().getDecorView(), "提交订单");
        TestHost.waitFor(() -> TestHost.fragment(confirm.getSupportFragmentManager(), PayPasswordDialog.class) != null);
        // Closing the dialog abandons payment, leaving the order to be created unpaid.
        TestHost.fragment(confirm.getSupportFragmentManager(), PayPasswordDialog.class).getDialog().findViewById(R.id.img_close).performClick();

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        View ordersScreen = orders.getWindow().getDecorView();
        TestHost.waitFor(() -> TestHost.findText(ordersScreen, "平面设计基础") != null);
        TestHost.click(ordersScreen, "平面设计基础");
        OrderDetailActivity detail = TestHost.next(orders, OrderDetailActivity.class);
        TestHost.waitFor(() -> "待支付".equals(text(detail, R.id.tv_state)));
        // A refund is not offered on an unpaid order.
        assertFalse(detail.findViewById(R.id.rl_apply_refund).isShown());
        TestHost.click(detail.getWindow().getDecorView(), "取消订单");
        TestHost.waitFor(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("订单已取消"));
        // The order list built earlier must update itself to show the cancelled order.
        TestHost.waitFor(() -> TestHost.findText(ordersScreen, "已取消") != null);
    }

    /**
     * Long arguments go through putExtra's Serializable overload, so a null subId is passed on as
     * a null extra.
     */
    private static OrderConfirmActivity confirm(int type, Long id, Long subId) {
        return Robolectric.buildActivity(OrderConfirmActivity.class, new Intent().putExtra("type", type)
                .putExtra("id", id).putExtra("subId", subId)).setup().get();
    }

    /** The order's detail as the order list opens it. */
    private static OrderDetailActivity detail(Long orderId) {
        // The PRODUCT type is sent as the order list sends it when opening a product order.
        return Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("orderId", orderId)
                .putExtra("type", "PRODUCT")).setup().get();
    }

    /** A delivery address, added through the app's address module (the address screens have their own test). */
    private static void addAddress() {
        Address address = new Address();
        address.setName("张三");
        address.setPhone("13910040099");
        address.setProvinceId(11L);
        address.setCityId(1101L);
        address.setAreaId(110101L);
        address.setFullAddress("东华门大街 1 号");
        // A one-slot flag the observer can set from inside its anonymous class.
        boolean[] added = {false};
        new UserModuleImpl().addressAdd(new AddressSubmit(address), new BaseObserver<BaseJson>() {
            @Override
            public void result(BaseJson json) {
                // A failing reply leaves the flag false, so the wait below does not pass.
                added[0] = json.getCode() == BaseJson.CODE_OK;
            }
        });
        TestHost.waitFor(() -> added[0]);
    }

    /** Taps 添加图片, picks a picture in the chooser and lets the crop screen hand it back. */
    private static void addProofPicture(ApplyToRefundActivity refund) {
        TestHost.click(refund.findViewById(R.id.rl_add_img), "添加图片");
        ShadowActivity shadow = Shadows.shadowOf(refund);
        // The first screen started for a result is the picture chooser; answering it with a file
        // URI makes the refund screen start the crop screen.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/pics/avatar.png").getAbsoluteFile())));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The crop screen is run for real, and its result code and intent are handed back to the
        // refund screen unchanged.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity cropped = Shadows.shadowOf(cropper);
        shadow.receiveResult(crop.intent, cropped.getResultCode(), cropped.getResultIntent());
        assertEquals(2, ((ViewGroup) refund.findViewById(R.id.fl_image_flow)).getChildCount());
    }
}
