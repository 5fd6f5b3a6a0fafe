/*
 * Tests login reached from the main screen's 我 tab. It logs an account in, buys a course with it
 * and then clears the session, so the main screen starts logged out while the purchase stays on
 * the server. openLogin builds each login screen from the intent the tab tap recorded, pausing the
 * main screen first; the test resumes the main screen after every successful login so it picks up
 * the session. A wrong password must leave both the screen and the session untouched. After
 * logging out and back in, the bought course must show under 我的课程.
 */
package com.melnoro.baseapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.login.activity.LoginActivity;
import com.melnoro.baseapp.main.activity.MainActivity;
import com.melnoro.baseapp.main.fragment.HomeMyCourseFragment;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.pay.PayModule;
import com.melnoro.baseapp.module.pay.PayModuleImpl;
import com.melnoro.baseapp.order.PayHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Log in (a wrong password first), log out on the 我 tab, log in again and see the bought course. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static final String PHONE = "13910010001";

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void wrongPasswordStaysRightOneLogsInLogOutAndBackToMyCourses() {
        // Buying needs this session; UserInfo.clear right after buyCourse drops it locally, so the
        // main screen opens logged out.
        TestHost.logIn(PHONE, 100);
        buyCourse(3L);
        UserInfo.clear();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View screen = main.get().getWindow().getDecorView();

        TestHost.click(screen.findViewById(R.id.ctl_main_bottom_tab), "我");
        LoginActivity login = openLogin(main);
        // A password one character off the right abc123.
        TestHost.typeLogIn(login, PHONE, "abc12x");
        TestHost.waitFor(() -> ShadowToast.showedToast("手机号或密码错误"));
        // Neither the screen nor the session may change on a refused password.
        assertFalse(login.isFinishing());
        assertFalse(UserInfo.isLogin());
        TestHost.typeLogIn(login, PHONE, "abc123");
        TestHost.waitFor(login::isFinishing);
        assertNotNull(UserInfo.getToken());
        // Resuming lets the main screen see the new session; openLogin paused it before the login
        // screen opened.
        main.resume();

        TestHost.click(screen.findViewById(R.id.ctl_main_bottom_tab), "我");
        TestHost.click(screen, "退出登录");
        // Logging out takes effect at once, with no wait for the server.
        assertFalse(UserInfo.isLogin());
        TestHost.click(screen.findViewById(R.id.ctl_main_bottom_tab), "我");
        login = openLogin(main);
        TestHost.typeLogIn(login, PHONE, "abc123");
        TestHost.waitFor(login::isFinishing);
        main.resume();

        TestHost.click(screen, "我的课程");
        // The course list lives in a fragment, looked up only after the tap has shown it.
        View myCourses = TestHost.fragment(main.get().getSupportFragmentManager(), HomeMyCourseFragment.class).getView();
        TestHost.waitFor(() -> TestHost.findText(myCourses, "平面设计基础") != null);
    }

    /** The log-in screen the main screen has just asked for, opened over it. */
    private static LoginActivity openLogin(ActivityController<MainActivity> main) {
        Intent started = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Paired with the resume the test calls after each login, as a real switch of screens
        // would do.
        main.pause();
        return Robolectric.buildActivity(LoginActivity.class, started).setup().get();
    }

    /** Buys the course with the balance through the app's own pay module calls (pay password 123456). */
    private static void buyCourse(long id) {
        PayModule pay = new PayModuleImpl();
        // A one-slot array lets the anonymous observers hand their reply out; it is set back to
        // null between the two calls so each wait sees only its own reply.
        BaseJson[] reply = {null};
        pay.balanceCreateOrder(PayHelper.createCoursePayParams(id, null, null, null, null, "0"),
                new BaseObserver<BaseJson<Object, Object, Map>>() {
                    @Override
                    public void result(BaseJson<Object, Object, Map> o) {
                        reply[0] = o;
                    }
                });
        TestHost.waitFor(() -> reply[0] != null);
        // The order id is read from the reply's map; the cast needs it stored there as a Double,
        // which longValue narrows, e.g. 42.0 becomes 42.
        long orderId = ((Double) ((Map) reply[0].getValues()).get("orderId")).longValue();
        reply[0] = null;
        // The order id goes as a string, together with the pay password.
        pay.balancePay(orderId + "", "123456", new BaseObserver<BaseJson<Object, Object, Map>>() {
            @Override
            public void result(BaseJson<Object, Object, Map> o) {
                reply[0] = o;
            }
        });
        TestHost.waitFor(() -> reply[0] != null);
        // A failed payment would leave no course to find under 我的课程 at the end.
        assertEquals(BaseJson.CODE_OK, reply[0].getCode());
    }
}
