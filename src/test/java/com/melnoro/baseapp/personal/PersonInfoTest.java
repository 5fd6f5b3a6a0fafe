/*
 * Drives the profile screens under Robolectric against the test server reached through TestHost.
 * One test edits nickname, sex and area on PersonInfoActivity and reads them back, first after
 * reopening the screen and then after the cached user is dropped and reloaded. The other walks
 * ModifyPhoneNumberActivity's two code-checked steps, sending one wrong and one right code at
 * each, and then tries to log in with each number. Each test logs in its own phone number, and
 * shownStep and sendCode find the visible step and request a code the server records.
 */
package com.melnoro.baseapp.personal;

import static com.melnoro.baseapp.TestHost.screen;
import static com.melnoro.baseapp.TestHost.text;
import static com.melnoro.baseapp.TestHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.login.activity.LoginActivity;
import com.melnoro.baseapp.main.activity.MainActivity;
import com.melnoro.baseapp.personal.activity.ModifyPhoneNumberActivity;
import com.melnoro.baseapp.personal.activity.PersonInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile: nickname (an emptied one ignored), sex and area saved on PersonInfoActivity show again; a changed
 *  phone (a wrong code refused once) is the one that logs in. */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

    @After
    public void settle() {
        // @After makes this run once after every test, whether it passed or failed.
        TestHost.settle();
    }

    @Test
    public void savedNicknameSexAndAreaShowAgainAfterReopening() {
        TestHost.logIn("13910050011", 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestHost.click(main.get().findViewById(R.id.ctl_main_bottom_tab), "我");
        // The default nickname matches the last four digits of 13910050011, and waiting for it
        // ensures the profile has loaded before 编辑资料 is tapped.
        TestHost.waitFor(() -> TestHost.findText(screen(main.get()), "用户0011") != null);
        TestHost.click(screen(main.get()), "编辑资料");
        PersonInfoActivity info = TestHost.next(main.get(), PersonInfoActivity.class);

        for (String name : new String[]{"小五", ""}) { // an emptied name keeps the one shown, and that is saved
            TestHost.click(screen(info), "昵称");
            View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            TestHost.find(dialog, EditText.class).setText(name);
            TestHost.click(dialog, "完成");
            // Checked on both passes: first the new name, then the same name after an empty entry
            // was confirmed.
            assertEquals("小五", text(info, R.id.tv_name));
        }
        TestHost.click(screen(info), "性别");
        TestHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        // Choosing 女 must close the sex dialog by itself, with no confirm button in between.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TestHost.click(screen(info), "所在地区");
        // Province is picked before its city, in that order.
        TestHost.pick("广东省");
        TestHost.pick("深圳市");
        TestHost.click(screen(info), "保存");
        // Saving finishes PersonInfoActivity, and the test waits for that before returning to the
        // main screen.
        TestHost.waitFor(info::isFinishing);

        // Pausing and resuming MainActivity is what brings the stored name back into UserInfo,
        // which the wait on the next line detects.
        main.pause().resume();
        TestHost.waitFor(() -> "小五".equals(UserInfo.getUserInfoData().getRealName()));
        TestHost.click(screen(main.get()), "编辑资料");
        PersonInfoActivity reopened = TestHost.next(main.get(), PersonInfoActivity.class);
        assertEquals("小五", text(reopened, R.id.tv_name));
        assertEquals("女", text(reopened, R.id.tv_gender));
        // The area is shown as province and city joined by " - ".
        assertEquals("广东省 - 深圳市", text(reopened, R.id.tv_city));

        // Another province whose city is not picked keeps the saved area.
        TestHost.click(screen(reopened), "所在地区");
        TestHost.pick("北京市");
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        // Cancelling once 北京市 is chosen leaves the area half-picked, so saving must keep 广东省 and
        // 深圳市.
        TestHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消");
        TestHost.click(screen(reopened), "保存");
        TestHost.waitFor(reopened::isFinishing);
        // Dropping the cached user before resuming makes the assertion read what was reloaded, not
        // the copy this screen left behind.
        UserInfo.setUserInfoData(null);
        main.pause().resume();
        TestHost.waitFor(() -> UserInfo.getUserInfoData() != null);
        assertEquals("广东省 深圳市", UserInfo.getUserInfoData().getProvince() + " " + UserInfo.getUserInfoData().getCity());
    }

    @Test
    public void changedPhoneIsTheOneThatLogsIn() {
        String old = "13910050021";
        String changed = "13910050022";
        TestHost.logIn(old, 0);
        ActivityController<ModifyPhoneNumberActivity> modify = Robolectric.buildActivity(ModifyPhoneNumberActivity.class)
                .setup();
        View step = shownStep(modify.get());
        sendCode(step, old);
        // 12345 is a wrong code here, so the first step must still be the shown fragment after the
        // error toast.
        type(step, R.id.civ_captcha, "12345");
        TestHost.click(step, "下一步");
        TestHost.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertEquals(step, shownStep(modify.get()));
        // The right code is read from the test server's record for the old number, with the same
        // "4" argument that sendCode waits on.
        type(step, R.id.civ_captcha, TestHost.server().smsCode(old, "4"));
        TestHost.click(step, "下一步");
        // Passing the check swaps in another fragment, and comparing view references detects that
        // switch.
        TestHost.waitFor(() -> shownStep(modify.get()) != step);

        View last = shownStep(modify.get());
        sendCode(last, changed);
        // 验证码错误 was already shown in the first step, so without this reset the wait below would
        // succeed at once.
        ShadowToast.reset();
        type(last, R.id.civ_captcha, "12345");
        TestHost.click(last, "完成");
        TestHost.waitFor(() -> ShadowToast.showedToast("验证码错误"));
        assertFalse(modify.get().isFinishing());
        type(last, R.id.civ_captcha, TestHost.server().smsCode(changed, "4"));
        TestHost.click(last, "完成");
        TestHost.waitFor(modify.get()::isFinishing);
        modify.destroy(); // stops the code countdowns

        // Clears the local login so the login screen starts with no user.
        UserInfo.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The old number must now be refused with the same password that lets the changed number
        // in.
        TestHost.typeLogIn(login, old, "abc123");
        TestHost.waitFor(() -> ShadowToast.showedToast("手机号或密码错误"));
        TestHost.typeLogIn(login, changed, "abc123");
        TestHost.waitFor(login::isFinishing);
        assertTrue(UserInfo.isLogin());
    }

    /** The view of the phone-change step on screen. */
    private static View shownStep(ModifyPhoneNumberActivity modify) {
        // Returns the view of the first visible fragment in getFragments order, or null when none
        // is visible.
        for (Fragment fragment : modify.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Types the phone and taps 获取验证码, then waits until the test server has a code for that number
     * under "4", so a later smsCode call returns it.
     */
    private static void sendCode(View step, String phone) {
        type(step, R.id.civ_phone, phone);
        TestHost.click(step, "获取验证码");
        TestHost.waitFor(() -> TestHost.server().smsCode(phone, "4") != null);
    }
}
