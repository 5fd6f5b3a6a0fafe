/*
 * Exercises the wallet under Robolectric. The first test pays 59.0 for a course from a 300
 * balance, adds an Alipay withdraw way and withdraws 100. It then checks the withdrawal detail,
 * the new balance on an open wallet screen and the old balance on a destroyed one, and the
 * statement list and one statement's detail. The second test checks the withdraw form's refusals,
 * the recharge form's refusal of the same bad amount, and the full-balance button. Results between
 * screens are handed over by hand with shadowOf(...).receiveResult, and TestHost.reply wraps a
 * click and returns the message it produced for comparison.
 */
package com.melnoro.baseapp.personal;

import static com.melnoro.baseapp.TestHost.reply;
import static com.melnoro.baseapp.TestHost.screen;
import static com.melnoro.baseapp.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.melnoro.baseapp.personal.activity.AddWidthDrawWayActivity;
import com.melnoro.baseapp.personal.activity.IncomeExpendStatementDetailActivity;
import com.melnoro.baseapp.personal.activity.IncomeExpendStatementListActivity;
import com.melnoro.baseapp.personal.activity.MyWalletActivity;
import com.melnoro.baseapp.personal.activity.RechargeActivity;
import com.melnoro.baseapp.personal.activity.WidthDrawActivity;
import com.melnoro.baseapp.personal.activity.WidthDrawDetailActivity;
import com.melnoro.baseapp.personal.activity.WidthDrawWayActivity;
import com.melnoro.baseapp.personal.entity.PayWay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Wallet: withdraw ways, a withdrawal and its fee, the statements and a statement's detail. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void withdrawalLowersTheBalanceAndShowsWithABalancePaymentInTheStatements() {
        // After the 59.0 course payment below, 300 - 59 leaves the 241.0 both wallet screens show.
        TestHost.logIn("13910060002", 300);
        OrderConfirmActivity order = PayPasswordTest.openCourseOrder(3L);
        assertEquals("支付成功", PayPasswordTest.pay(order, "123456"));

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView balance = wallet.findViewById(R.id.tv_total_balance);
        // A second wallet screen is built so that, once destroyed, it can be shown to keep its old
        // balance while the first one reloads.
        ActivityController<MyWalletActivity> left = Robolectric.buildActivity(MyWalletActivity.class).setup();
        TextView leftBalance = left.get().findViewById(R.id.tv_total_balance);
        // Both must read 241.0 before one is torn down, so the later 241.0 check on it is not just
        // a value that never loaded.
        TestHost.waitFor(() -> "241.0".equals(balance.getText().toString()) && "241.0".equals(leftBalance.getText().toString()));
        left.pause().stop().destroy(); // a wallet screen the user has left no longer reloads
        TestHost.click(screen(wallet), "提现");
        WidthDrawActivity withdraw = TestHost.next(wallet, WidthDrawActivity.class);
        TestHost.click(screen(withdraw), "添加提现方式");
        WidthDrawWayActivity ways = TestHost.next(withdraw, WidthDrawWayActivity.class);
        TestHost.click(screen(ways), "添加提现方式");
        AddWidthDrawWayActivity add = TestHost.next(ways, AddWidthDrawWayActivity.class);
        add.findViewById(R.id.civ_sel_pay_way).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picker value 1 is the entry the next assertion expects to read 支付宝.
        TestHost.find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(1);
        TestHost.click(picker.getWindow().getDecorView(), "确定");
        assertEquals("支付宝", ((CustomInputView) add.findViewById(R.id.civ_sel_pay_way)).getContent());
        type(screen(add), R.id.civ_account, "zhang@example.com");
        type(screen(add), R.id.civ_name, "张三");
        reply(() -> TestHost.click(screen(add), "保存"));
        TestHost.waitFor(() -> TestHost.findText(screen(ways), "zhang@example.com") != null);
        TestHost.click(screen(ways), "张三");
        // The way tapped on WidthDrawWayActivity reaches WidthDrawActivity only because that
        // screen's result Intent is passed to receiveResult here.
        Shadows.shadowOf(withdraw).receiveResult(new Intent(withdraw, WidthDrawWayActivity.class),
                Activity.RESULT_OK, Shadows.shadowOf(ways).getResultIntent());

        type(screen(withdraw), R.id.civ_money, "500");
        // 500 is above the 241.0 balance, so the form refuses and stays open.
        assertEquals("可提现余额不足", reply(() -> TestHost.click(screen(withdraw), "确认提现")));
        assertFalse(withdraw.isFinishing());
        type(screen(withdraw), R.id.civ_money, "100");
        reply(() -> TestHost.click(screen(withdraw), "确认提现"));
        WidthDrawDetailActivity detail = TestHost.next(withdraw, WidthDrawDetailActivity.class);
        // The detail shows a 1.0 fee beside the 100.0 amount, yet the balance falls from 241.0 to
        // 141.0, by the amount alone.
        TestHost.waitFor(() -> TestHost.findText(screen(detail), "¥ 1.0") != null);
        assertNotNull(TestHost.findText(screen(detail), "¥ 100.0"));
        TestHost.waitFor(() -> "141.0".equals(balance.getText().toString()));
        // Letting pending work finish means the unchanged 241.0 shows that the destroyed screen
        // did not reload, rather than that it had not yet reloaded.
        TestHost.settle();
        assertEquals("241.0", leftBalance.getText().toString());

        TestHost.click(screen(wallet), "收支明细");
        IncomeExpendStatementListActivity statements = TestHost.next(wallet, IncomeExpendStatementListActivity.class);
        TestHost.waitFor(() -> TestHost.findText(screen(statements), "【提现】提现到支付宝") != null);
        assertNotNull(TestHost.findText(screen(statements), "-100.0"));
        // The course payment row opens a detail that must show -59.0 and the balance pay way.
        TestHost.click(screen(statements), "【消费】平面设计基础");
        IncomeExpendStatementDetailActivity statement = TestHost.next(statements, IncomeExpendStatementDetailActivity.class);
        TestHost.waitFor(() -> TestHost.findText(screen(statement), "-59.0") != null);
        assertNotNull(TestHost.findText(screen(statement), "余额支付"));
    }

    @Test
    public void withdrawFormWantsAWayAndAnAmountAboveZero() {
        // A balance of 50 gives the 钱包余额¥50.0 heading and the 50.0 that 全部提现 fills in.
        TestHost.logIn("13910060003", 50);
        WidthDrawActivity withdraw = Robolectric.buildActivity(WidthDrawActivity.class).setup().get();
        TestHost.waitFor(() -> TestHost.findText(screen(withdraw), "钱包余额¥50.0") != null);
        TextView done = withdraw.findViewById(R.id.tv_done);
        // Confirm stays disabled until a withdraw way is chosen.
        assertFalse(done.isEnabled());
        PayWay way = new PayWay();
        way.setType("ALIPAY");
        way.setName("张三");
        TestHost.click(screen(withdraw), "添加提现方式");
        // The PayWay built above is returned under the "data" extra as the result of the way
        // screen that 添加提现方式 started, which enables the button.
        Shadows.shadowOf(withdraw).receiveResult(Shadows.shadowOf(withdraw).getNextStartedActivity(),
                Activity.RESULT_OK, new Intent().putExtra("data", way));
        assertTrue(done.isEnabled());

        // The refusals come in this order: empty gives 请输入提现金额, 0 gives 提现金额不能小于等于0, and a lone
        // "." gives 请输入正确的提现金额.
        assertEquals("请输入提现金额", reply(() -> TestHost.click(screen(withdraw), "确认提现")));
        type(screen(withdraw), R.id.civ_money, "0");
        assertEquals("提现金额不能小于等于0", reply(() -> TestHost.click(screen(withdraw), "确认提现")));
        type(screen(withdraw), R.id.civ_money, ".");
        assertEquals("请输入正确的提现金额", reply(() -> TestHost.click(screen(withdraw), "确认提现")));
        // The recharge form gets the same lone "." and must answer with its own wording.
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(screen(recharge), R.id.civ_recharge_price, ".");
        TestHost.click(screen(recharge), "支付宝支付");
        assertEquals("请输入正确的充值金额", reply(() -> TestHost.click(screen(recharge), "立即充值")));
        // 全部提现 copies the whole 50.0 balance into the amount field.
        TestHost.click(screen(withdraw), "全部提现");
        assertEquals("50.0", ((CustomInputView) withdraw.findViewById(R.id.civ_money)).getContent());
    }
}
