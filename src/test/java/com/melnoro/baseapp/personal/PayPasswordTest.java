/*
 * Changes the pay password twice from the wallet's 支付管理 screen and checks after each change that
 * the old password is refused and the new one pays. The first change goes through 修改支付密码,
 * confirming the current password before setting a new one on the reset screen; the second goes
 * through 忘记支付密码 with an SMS code, refused once when wrong. TestHost.reply wraps each tap that
 * waits for the server and returns the reply's message, which the asserts compare. The management
 * screen stays open throughout, so both changes start from it. openCourseOrder and pay have
 * package access.
 */
package com.melnoro.baseapp.personal;

import static com.melnoro.baseapp.TestHost.reply;
import static com.melnoro.baseapp.TestHost.screen;
import static com.melnoro.baseapp.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.main.activity.MainActivity;
import com.melnoro.baseapp.order.activity.OrderConfirmActivity;
import com.melnoro.baseapp.order.activity.PayResultActivity;
import com.melnoro.baseapp.personal.activity.ForgetPaymentPsdActivity;
import com.melnoro.baseapp.personal.activity.ModifyPaymentPsdActivity;
import com.melnoro.baseapp.personal.activity.MyWalletActivity;
import com.melnoro.baseapp.personal.activity.PayManagementActivity;
import com.melnoro.baseapp.personal.activity.ResetPaymentPsdActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pay password, modified and forgotten, then used to pay. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    private static final String PHONE = "13910060001";

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void modifiedAndForgottenPayPasswordsEachPayAndReplaceTheOld() {
        // The account starts with 500 in balance and, as the modify step shows, the pay password
        // 123456.
        TestHost.logIn(PHONE, 500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.click(main.findViewById(R.id.ctl_main_bottom_tab), "我");
        // The user data must have loaded before 我的钱包 is tapped.
        TestHost.waitFor(() -> UserInfo.getUserInfoData() != null);
        TestHost.click(main.getWindow().getDecorView(), "我的钱包");
        MyWalletActivity wallet = TestHost.next(main, MyWalletActivity.class);
        TestHost.click(screen(wallet), "支付管理");
        PayManagementActivity management = TestHost.next(wallet, PayManagementActivity.class);

        TestHost.click(screen(management), "修改支付密码");
        ModifyPaymentPsdActivity modify = TestHost.next(management, ModifyPaymentPsdActivity.class);
        type(screen(modify), R.id.civ_password, "111111");
        // A wrong current password is refused and the screen stays open.
        assertEquals("支付密码错误", reply(() -> TestHost.click(screen(modify), "下一步")));
        assertFalse(modify.isFinishing());
        type(screen(modify), R.id.civ_password, "123456");
        reply(() -> TestHost.click(screen(modify), "下一步"));
        setNewPassword(TestHost.next(modify, ResetPaymentPsdActivity.class), "654321");

        OrderConfirmActivity order = openCourseOrder(3L);
        // The old password is refused; the same confirm screen then takes a second try with the
        // new one.
        assertEquals("支付密码错误", pay(order, "123456"));
        assertEquals("支付成功", pay(order, "654321"));
        TestHost.next(order, PayResultActivity.class);

        TestHost.click(screen(management), "忘记支付密码");
        ForgetPaymentPsdActivity forget = TestHost.next(management, ForgetPaymentPsdActivity.class);
        reply(() -> TestHost.click(screen(forget), "获取验证码"));
        // Read without polling, since reply has already waited for the send to be answered; the
        // second argument matches this code's kind on the server.
        String code = TestHost.server().smsCode(PHONE, "2");
        // A leading 0 makes the code one digit longer, so it can never equal the real one.
        type(screen(forget), R.id.tv_captcha, "0" + code);
        assertEquals("验证码错误", reply(() -> TestHost.click(screen(forget), "下一步")));
        type(screen(forget), R.id.tv_captcha, code);
        reply(() -> TestHost.click(screen(forget), "下一步"));
        ResetPaymentPsdActivity reset = TestHost.next(forget, ResetPaymentPsdActivity.class);
        type(screen(reset), R.id.civ_psd1, "888888");
        type(screen(reset), R.id.civ_psd2, "888889");
        assertEquals("两次密码不一致", reply(() -> TestHost.click(screen(reset), "完成")));
        // The same reset screen, after the refused mismatch, now takes matching entries.
        setNewPassword(reset, "888888");

        order = openCourseOrder(1L);
        // The password set by the first change is refused now too.
        assertEquals("支付密码错误", pay(order, "654321"));
        assertEquals("支付成功", pay(order, "888888"));
        TestHost.next(order, PayResultActivity.class);
    }

    private static void setNewPassword(ResetPaymentPsdActivity reset, String password) {
        type(screen(reset), R.id.civ_psd1, password);
        type(screen(reset), R.id.civ_psd2, password);
        reply(() -> TestHost.click(screen(reset), "完成"));
        // A reset screen that accepts the new password closes itself.
        assertTrue(reset.isFinishing());
    }

    /** The confirm screen a course's 购买 opens, loaded, with 余额支付 chosen. */
    static OrderConfirmActivity openCourseOrder(Long courseId) {
        Intent intent = new Intent().putExtra("type", OrderConfirmActivity.TYPE_COURSE).putExtra("id", courseId);
        OrderConfirmActivity order = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        // 单独购买 shows only once the course has loaded, so the 余额支付 tap that follows is not lost.
        TestHost.waitFor(() -> TestHost.findText(screen(order), "单独购买") != null);
        TestHost.click(screen(order), "余额支付");
        return order;
    }

    /** Taps 提交订单, types the password in the pay password dialog and returns the pay reply's message. */
    static String pay(OrderConfirmActivity order, String password) {
        // The submit's reply is awaited before the password is entered, so the returned message
        // belongs to the payment alone.
        reply(() -> TestHost.click(screen(order), "提交订单"));
        return reply(() -> TestHost.enterPayPassword(order, password));
    }
}
