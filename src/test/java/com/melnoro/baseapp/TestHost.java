package com.melnoro.baseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnoro.baseapp.common.api.BaseObserver;
import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.module.base.BaseJson;
import com.melnoro.baseapp.module.common.CommonModuleImpl;
import com.melnoro.baseapp.module.user.UserModuleImpl;

import org.robolectric.Shadows;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs the stand-in server for the tests (one per JVM) and drives the screens the way a user would. */
public final class TestHost {

    private static StubServer server;

    private TestHost() {
    }

    /** The stand-in server the app is pointed at through the domain setting. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("baseapp.domain", "http://127.0.0.1:" + server.port() + "/");
        }
        return server;
    }

    /** Lets the main looper run until the condition holds (network replies arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The shown TextView with this text, or null. */
    public static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first fragment of this class, searched through the child fragments too. */
    public static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Taps the shown text, or the nearest clickable view that holds it. */
    public static void click(View root, String text) {
        View view = findText(root, text);
        if (view == null) {
            fail("no \"" + text + "\" on screen");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a new user with this phone through the app's requests and stores the log-in; returns the user id. */
    public static long logIn(String phone) {
        server();
        new CommonModuleImpl().getCaptcha(phone, "1", new BaseObserver<BaseJson>() {
        });
        waitFor(() -> server.smsCode(phone, "1") != null);
        BaseJson[] reply = new BaseJson[1];
        new UserModuleImpl().register(1990, 0, server.smsCode(phone, "1"), "123456", "测试", "123456", phone, 0, "MALE",
                null, new BaseObserver<BaseJson>() {
                    @Override
                    public void result(BaseJson o) {
                        reply[0] = o;
                    }
                });
        waitFor(() -> reply[0] != null);
        assertEquals(reply[0].getMessage(), BaseJson.CODE_OK, reply[0].getCode());
        Map values = (Map) reply[0].getValues();
        UserInfo.setToken((String) values.get("token"));
        long userId = ((Double) values.get("userId")).longValue();
        UserInfo.setUserId(userId);
        return userId;
    }
}
