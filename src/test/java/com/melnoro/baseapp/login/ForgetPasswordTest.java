/*
 * Tests the forgotten-password flow from the login screen's 忘记密码？ link, with Robolectric screens
 * talking to the server reached through TestHost. It seeds an account, then walks the phone, SMS
 * code and new-password steps on one reset screen, showing each step's refusal toast before giving
 * the right input. Once the reset screen has finished, it is destroyed and given time for leftover
 * timers to run, and no crashes may be reported. The login screen it hands back to must then
 * refuse the old password and accept only the new one.
 */
package com.melnoro.baseapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.login.activity.ForgetPasswordActivity;
import com.melnoro.baseapp.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.Accounts;

/** Reset the login password in three steps (unknown phone, wrong code, unequal passwords refused). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * The one account this test seeds and logs in with; the masked 139****0003 checked after the
     * phone step is built from it.
     */
    private static final String PHONE = "13910010003";

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void threeStepsRefuseMistakesThenOnlyTheNewPasswordLogsIn() {
        // The account exists on the server before any screen opens; its password abc123 is the one
        // refused after the reset.
        Accounts.user(TestHost.server(), PHONE, 0);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.click(login.getWindow().getDecorView(), "忘记密码？");
        // Built from the very intent the link tap recorded, so whatever extras the login screen
        // put on it reach the reset screen.
        ActivityController<ForgetPasswordActivity> forgetScreen = Robolectric.buildActivity(ForgetPasswordActivity.class,
                Shadows.shadowOf(login).getNextStartedActivity()).setup();
        ForgetPasswordActivity forget = forgetScreen.get();
        View screen = forget.getWindow().getDecorView();

        // An unregistered number first: the toast must appear and the screen must stay on the
        // phone step.
        next(screen, R.id.tv_phone, "13910010099", "下一步");
        TestHost.waitFor(() -> ShadowToast.showedToast("该手机号未注册"));
        next(screen, R.id.tv_phone, PHONE, "下一步");
        TestHost.waitFor(() -> TestHost.findText(screen, "手机号139****0003已验证成功") != null);

        TestHost.click(screen, "获取验证码");
        // Polls until the server has recorded a code for this phone under the same second argument
        // the next line reads with.
        TestHost.waitFor(() -> TestHost.server().smsCode(PHONE, "3") != null);
        String code = TestHost.server().smsCode(PHONE, "3");
        // The wrong code is made sure to differ: 111111 is sent if the real code happens to be
        // 000000, otherwise 000000.
        next(screen, R.id.tv_captcha, code.equals("000000") ? "111111" : "000000", "下一步");
        TestHost.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        next(screen, R.id.tv_captcha, code, "下一步");
        TestHost.waitFor(() -> TestHost.findText(screen, "完成") != null);

        TestHost.type(screen, R.id.tv_psd, "new456");
        next(screen, R.id.tv_psd2, "new457", "完成");
        // Read at once without waiting, so the mismatch must be caught on the screen before any
        // request is answered.
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        next(screen, R.id.tv_psd2, "new456", "完成");
        TestHost.waitFor(forget::isFinishing);
        // The code countdown, still running, stops with the screen.
        TestHost.crashes();
        forgetScreen.pause().stop().destroy();
        // Gives any timer still running past the screen's destruction 1.5 seconds of real time to
        // fire before crashes are read.
        long later = System.currentTimeMillis() + 1500;
        TestHost.waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(Collections.emptyList(), TestHost.crashes());
        // The finished reset screen must have started the login screen, whose intent builds the
        // next login.
        Intent started = Shadows.shadowOf(forget).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        // The old password must now fail and leave no session.
        TestHost.typeLogIn(login, PHONE, "abc123");
        TestHost.waitFor(() -> ShadowToast.showedToast("手机号或密码错误"));
        assertFalse(UserInfo.isLogin());
        TestHost.typeLogIn(login, PHONE, "new456");
        TestHost.waitFor(login::isFinishing);
        assertNotNull(UserInfo.getToken());
    }

    /** Fills the shown field with this id and taps the shown button. */
    private static void next(View screen, int field, String text, String button) {
        TestHost.type(screen, field, text);
        TestHost.click(screen, button);
    }
}
