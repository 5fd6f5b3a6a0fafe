/*
 * Registers a new account across three screens, each of which must close itself as it starts the
 * next: the profile with area, birthday and gender pickers, the pay password, and the phone with
 * its SMS code. On the profile, an area left half-picked must block 下一步 with a toast. On the phone
 * step, a wrong code must be refused without a login. The session is then cleared, and the new
 * phone and password must log in from a fresh login screen. confirmPicker waits for a picker
 * before confirming it, and next checks each hand-over.
 */
package com.melnoro.baseapp.login;

import static com.melnoro.baseapp.TestHost.screen;
import static com.melnoro.baseapp.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.login.activity.CertificationPhoneActivity;
import com.melnoro.baseapp.login.activity.LoginActivity;
import com.melnoro.baseapp.login.activity.RegisterActivity;
import com.melnoro.baseapp.login.activity.SetPaymentCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register (profile, pay password, phone with SMS code, a wrong code first); the new account then logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String PHONE = "13910010002";

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void registerRefusesAWrongCodeThenLogsInAndTheNewAccountLogsInAgain() {
        // Obtained before the register screen is built; the returned value is not needed here.
        TestHost.server();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen(register), R.id.civ_name, "小明");
        type(screen(register), R.id.civ_password, "pass66");
        register.findViewById(R.id.civ_area).performClick();
        // The area takes two confirmations, province then city, as the later picks of 广东省 and 深圳市
        // show; birthday and gender take one each.
        confirmPicker();
        confirmPicker();
        register.findViewById(R.id.civ_birthday).performClick();
        confirmPicker();
        register.findViewById(R.id.civ_gender).performClick();
        confirmPicker();
        // Another province whose city is not picked leaves no area chosen.
        register.findViewById(R.id.civ_area).performClick();
        TestHost.pick("广东省");
        // Choosing the province brings up the city picker, which is cancelled here.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        TestHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        TestHost.click(screen(register), "下一步");
        // Checked at once: the missing area is caught on the screen, and the screen must stay
        // open.
        assertEquals("请选择地区", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        register.findViewById(R.id.civ_area).performClick();
        TestHost.pick("广东省");
        // Both levels picked this time, so 下一步 can proceed.
        TestHost.pick("深圳市");
        register.findViewById(R.id.tv_next).performClick();

        SetPaymentCodeActivity payCode = next(register, SetPaymentCodeActivity.class);
        type(screen(payCode), R.id.civ_code, "654321");
        type(screen(payCode), R.id.civ_code2, "654321");
        payCode.findViewById(R.id.tv_next).performClick();

        CertificationPhoneActivity certify = next(payCode, CertificationPhoneActivity.class);
        type(screen(certify), R.id.tv_phone, PHONE);
        certify.findViewById(R.id.tv_get_captcha).performClick();
        // Polls until the server holds a code for this phone under the same second argument the
        // next line uses.
        TestHost.waitFor(() -> TestHost.server().smsCode(PHONE, "1") != null);
        String code = TestHost.server().smsCode(PHONE, "1");
        // The wrong code is made sure to differ: 111111 if the real code is 000000, otherwise
        // 000000.
        type(screen(certify), R.id.tv_captcha, code.equals("000000") ? "111111" : "000000");
        certify.findViewById(R.id.tv_next).performClick();
        TestHost.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        // A refused code must neither close the screen nor start a session.
        assertFalse(certify.isFinishing() || UserInfo.isLogin());
        type(screen(certify), R.id.tv_captcha, code);
        certify.findViewById(R.id.tv_next).performClick();
        TestHost.waitFor(certify::isFinishing);
        assertNotNull(UserInfo.getToken());

        // Drops the session the registration opened, so the login below is a fresh one.
        UserInfo.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.typeLogIn(login, PHONE, "pass66");
        TestHost.waitFor(login::isFinishing);
        assertTrue(UserInfo.isLogin());
    }

    /** Taps 确定 on the picker shown last, once its choices have come. */
    private static void confirmPicker() {
        // Also checks for null, since getLatestDialog has nothing to return before the first
        // dialog is shown.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        TestHost.click(picker.getWindow().getDecorView(), "确定");
    }

    /** The next step that this screen has started and closed itself for. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        T next = TestHost.next(from, type);
        // Each step must close itself behind it.
        assertTrue(from.isFinishing());
        return next;
    }
}
