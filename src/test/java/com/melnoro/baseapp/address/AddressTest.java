/*
 * Runs the address book end to end through real screens against the stub server. One test adds two
 * receivers, edits one, picks it on an order screen and pays, then deletes the other. A second
 * user with no address tries to order. Each test logs in a fresh phone number, so saved addresses
 * from one test do not show up in the other. The list activity built first stays alive the whole
 * time, and its RecyclerView is re-read after each child screen saves or deletes.
 */
package com.melnoro.baseapp.address;

import static com.melnoro.baseapp.TestHost.screen;
import static com.melnoro.baseapp.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.address.activity.AddressEditActivity;
import com.melnoro.baseapp.address.activity.MyAddressListActivity;
import com.melnoro.baseapp.common.util.Router;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.melnoro.baseapp.order.activity.PayResultActivity;
import com.melnoro.baseapp.order.dialog.PayPasswordDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Addresses added (an empty phone refused once), edited and deleted, the default passing on, and one picked
 *  on the order confirm screen going into the order; without an address a product is not ordered. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Lets pending work finish after each test so that nothing carries over into the next one.
     */
    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void addEditPickForAnOrderAndDeleteTheDefault() {
        TestHost.logIn("13910050001", 500);
        MyAddressListActivity list = Robolectric.buildActivity(MyAddressListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);

        // The phone is left empty on purpose. The first save must be refused with a toast and keep
        // the form open, and only then is the phone typed and saved.
        AddressEditActivity first = add(list, "张三", "", "科技园1号", "广东省", "深圳市", "南山区");
        TestHost.click(screen(first), "保存");
        assertEquals("请输入收件人联系方式", ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        type(screen(first), R.id.civ_receiver_phone, "13700000001");
        save(first);
        save(add(list, "李四", "13700000002", "长安街2号", "北京市", "北京市", "东城区"));
        // The list reloads after a save without blocking, so the test polls until the second
        // receiver's row appears.
        TestHost.waitFor(() -> TestHost.findText(rows, "李四") != null);

        // row() narrows the click to that receiver's row, so the 编辑 of the first row is not the
        // one hit.
        TestHost.click(row(rows, "李四"), "编辑");
        AddressEditActivity edit = TestHost.next(list, AddressEditActivity.class);
        // The saved area comes back as province, city and district joined by " - ".
        assertEquals("北京市 - 北京市 - 东城区", ((CustomInputView) edit.findViewById(R.id.civ_receiver_address)).getContent());
        type(screen(edit), R.id.civ_receiver_address_desc, "长安街3号");
        // A new area left unfinished (another province, its city not picked) keeps the saved one.
        for (String[] area : new String[][]{{"广东省", "深圳市", "南山区"}, {"北京市"}}) {
            // The first pass picks a full three-level area. The second reopens the picker and
            // picks only a province, which leaves the dialog open with no city chosen.
            edit.findViewById(R.id.civ_receiver_address).performClick();
            for (String part : area) {
                TestHost.pick(part);
            }
        }
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the half-finished pick must leave the area already on the form.
        TestHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        save(edit);
        // The list joins area and detail with no separator. Seeing the old 北京 area with the new
        // detail proves that the text edit was kept and the cancelled pick was not.
        TestHost.waitFor(() -> TestHost.findText(rows, "北京市北京市东城区长安街3号") != null);

        // The product ids match the "id" and "subId" extras that the second test builds by hand.
        Router.openOrderConfirmActivity(list, OrderConfirmActivity.TYPE_PRODUCT, 1L, 31L);
        OrderConfirmActivity confirm = TestHost.next(list, OrderConfirmActivity.class);
        // The confirm screen preselects the first receiver that was added.
        TestHost.waitFor(() -> TestHost.findText(screen(confirm), "收件人：张三") != null);
        TestHost.click(screen(confirm), "收件人：张三");
        MyAddressListActivity choose = TestHost.next(confirm, MyAddressListActivity.class);
        RecyclerView options = choose.findViewById(R.id.recycler_view);
        TestHost.waitFor(() -> TestHost.findText(options, "李四") != null);
        TestHost.click(options, "李四");
        // Robolectric does not deliver activity results by itself. The chooser's result code and
        // intent are handed back to the confirm screen by hand.
        Shadows.shadowOf(confirm).receiveResult(choose.getIntent(), Shadows.shadowOf(choose).getResultCode(),
                Shadows.shadowOf(choose).getResultIntent());
        assertEquals("手机号：13700000002", ((TextView) confirm.findViewById(R.id.tv_phone)).getText().toString());
        TestHost.click(screen(confirm), "余额支付");
        TestHost.click(screen(confirm), "提交订单");
        TestHost.enterPayPassword(confirm, "123456");
        PayResultActivity paid = TestHost.next(confirm, PayResultActivity.class);
        // The pay result shows the edited detail, so the picked and edited address is the one
        // stored on the order.
        TestHost.waitFor(() -> TestHost.findText(screen(paid), "收货地址：北京市北京市东城区长安街3号") != null);

        // The delete is done from the original list, which is still alive behind the order
        // screens.
        TestHost.click(row(rows, "张三"), "删除");
        TestHost.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        Router.openOrderConfirmActivity(list, OrderConfirmActivity.TYPE_PRODUCT, 1L, 31L);
        OrderConfirmActivity again = TestHost.next(list, OrderConfirmActivity.class);
        // With the first receiver gone, the confirm screen now preselects the only one left.
        TestHost.waitFor(() -> TestHost.findText(screen(again), "收件人：李四") != null);
    }

    @Test
    public void aProductIsNotOrderedWithoutAnAddress() {
        // A fresh number has no saved addresses, so the confirm screen has none to preselect.
        TestHost.logIn("13910050002", 500);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class, new Intent()
                .putExtra("type", OrderConfirmActivity.TYPE_PRODUCT).putExtra("id", 1L).putExtra("subId", 31L))
                .setup().get();
        // Waiting for the product name makes sure the screen has loaded before its address area is
        // checked.
        TestHost.waitFor(() -> TestHost.findText(screen(confirm), "Java 编程思想") != null);
        assertNotNull(TestHost.findText(screen(confirm), "添加收货地址"));
        TestHost.click(screen(confirm), "余额支付");
        TestHost.click(screen(confirm), "提交订单");
        // No pay password dialog means the submit stopped before payment.
        assertNull(TestHost.fragment(confirm.getSupportFragmentManager(), PayPasswordDialog.class));
    }

    /** Opens 新增地址 on the list and fills its form, the area through the three pickers. */
    private static AddressEditActivity add(MyAddressListActivity list, String name, String phone, String detail,
                                           String... area) {
        // The phone may be empty. The caller decides whether to save, and it checks the outcome.
        TestHost.click(screen(list), "新增地址");
        AddressEditActivity edit = TestHost.next(list, AddressEditActivity.class);
        type(screen(edit), R.id.civ_receiver_name, name);
        type(screen(edit), R.id.civ_receiver_phone, phone);
        // Each value in area is picked in turn, one picker level per value.
        edit.findViewById(R.id.civ_receiver_address).performClick();
        for (String part : area) {
            TestHost.pick(part);
        }
        type(screen(edit), R.id.civ_receiver_address_desc, detail);
        return edit;
    }

    private static void save(AddressEditActivity edit) {
        TestHost.click(screen(edit), "保存");
        // A save that succeeds closes the form, so this waits on isFinishing and not on a toast.
        TestHost.waitFor(edit::isFinishing);
    }

    /** The list row that shows this receiver. */
    private static View row(RecyclerView rows, String name) {
        View view = TestHost.findText(rows, name);
        // The climb stops at the direct child of the RecyclerView, which is the whole row. If name
        // is not on screen, findText gives null and the first getParent call throws a
        // NullPointerException.
        while (view.getParent() != rows) {
            view = (View) view.getParent();
        }
        return view;
    }
}
