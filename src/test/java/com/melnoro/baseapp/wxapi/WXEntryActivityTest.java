/*
 * Simulates WeChat answering a login request under Robolectric by starting WXEntryActivity with
 * the extras the WeChat open SDK reads. One test binds the answered code to a logged-in account,
 * logs out, and logs back in with the same code. The other answers with a code no account holds
 * and expects registration to open with it as openId. Each tap on a WeChat button first toasts
 * 未安装微信, so answer delivers the response that WeChat would otherwise send.
 */
package com.melnoro.baseapp.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnoro.baseapp.R;
import com.melnoro.baseapp.TestHost;
import com.melnoro.baseapp.common.helper.WeLoginHelper;
import com.melnoro.baseapp.login.activity.LoginActivity;
import com.melnoro.baseapp.login.activity.RegisterActivity;
import com.melnoro.baseapp.main.activity.MainActivity;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void settle() {
        TestHost.settle();
    }

    @Test
    public void weChatAnswerBindsTheAccountAndThenLogsItIn() {
        // logIn returns the user id, which is compared with Hawk's stored userId after the WeChat
        // login.
        long userId = TestHost.logIn("13800001212", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = main.getWindow().getDecorView();
        TestHost.click(screen.findViewById(R.id.ctl_main_bottom_tab), "我");
        // Toasts are reset so the check below sees only this tap's 未安装微信.
        ShadowToast.reset();
        TestHost.click(screen, "绑定微信");
        assertTrue(ShadowToast.showedToast("未安装微信"));
        // The callback screen must finish as soon as it is created, while the bind result arrives
        // later as a toast.
        assertTrue(answer("wx-1212").isFinishing());
        TestHost.waitFor(() -> ShadowToast.showedToast("绑定成功"));

        TestHost.click(screen, "退出登录");
        TestHost.click(screen.findViewById(R.id.ctl_main_bottom_tab), "我");
        // Tapping 我 after logout starts a login, and that Intent is used to build LoginActivity as
        // the app started it.
        Intent toLogin = Shadows.shadowOf(main).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ShadowToast.reset();
        TestHost.click(login.getWindow().getDecorView(), "微信登录");
        assertTrue(ShadowToast.showedToast("未安装微信"));
        answer("wx-1212");
        TestHost.waitFor(login::isFinishing);
        // The account logged in through WeChat must be the one bound earlier.
        assertEquals(Long.valueOf(userId), Hawk.get("userId"));
    }

    @Test
    public void unboundWeChatAnswerOpensRegistrationWithItsOpenId() {
        TestHost.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestHost.click(login.getWindow().getDecorView(), "微信登录");
        answer("wx-unbound");
        RegisterActivity register = TestHost.next(login, RegisterActivity.class);
        // The code sent in the answer reaches registration as the openId extra.
        assertEquals("wx-unbound", register.getIntent().getStringExtra("openId"));
    }

    /** Opens the callback screen as WeChat does, with its successful answer and the marks handleIntent checks. */
    private static WXEntryActivity answer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // ERR_OK marks the answer as successful, and code is the value the server looks up.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // content, SDK_INT and sender are also the values passed to build the CHECK_SUM extra, so
        // all three must stay in step with it.
        String content = "weixin://sendresp?appid=" + WeLoginHelper.APP_ID;
        String sender = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(bundle)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, sender)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, sender));
        // Only create is run, so callers can check isFinishing right after this returns.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }
}
