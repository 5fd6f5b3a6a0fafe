package com.melnoro.baseapp;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melnoro.baseapp.common.helper.UserInfo;
import com.melnoro.baseapp.common.view.widget.CustomInputView;
import com.melnoro.baseapp.login.activity.LoginActivity;
import com.melnoro.baseapp.order.dialog.PayPasswordDialog;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;

import stubserver.Accounts;
import stubserver.StubServer;

/** Runs the stand-in server for the tests (one per JVM) and drives the screens the way a user would. */
public final class TestHost {

    private static StubServer server;
    /** What the app's Rx callbacks threw: on a device, RxJava hands it to the thread's handler and the app crashes. */
    private static final List<Throwable> crashes = new CopyOnWriteArrayList<>();

    private TestHost() {
    }

    /** The stand-in server the app is pointed at through the domain setting. */
    public static synchronized StubServer server() {
        if (server == null) {
            RxJavaPlugins.setErrorHandler(crashes::add);
            try {
                server = StubServer.start(0);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("baseapp.domain", "http://127.0.0.1:" + server.port() + "/");
            System.setProperty("baseapp.wechat", System.getProperty("baseapp.domain"));
        }
        return server;
    }

    /** Logs the app in, as LoginActivity stores a log-in, as a new user of the stand-in server with this balance
     *  (login password abc123, pay password 123456); returns its id. */
    public static long logIn(String phone, double balance) {
        Object[] tokenAndId = Accounts.user(server(), phone, balance);
        UserInfo.setToken((String) tokenAndId[0]);
        UserInfo.setUserId((Long) tokenAndId[1]);
        return (Long) tokenAndId[1];
    }

    /** Types the phone and password on the log-in screen and taps 登录. */
    public static void typeLogIn(LoginActivity login, String phone, String password) {
        type(screen(login), R.id.civ_account, phone);
        type(screen(login), R.id.civ_psd, password);
        login.findViewById(R.id.tv_login).performClick();
    }

    /** Lets the replies the screens still await arrive (the server quiet for half a second), so that none lands
     *  in the next test's start. */
    public static void settle() {
        waitFor(() -> server().quietFor(500));
    }

    /** What the app's Rx callbacks have thrown since the last call (each would crash the app on a device). */
    public static List<Throwable> crashes() {
        List<Throwable> thrown = new ArrayList<>(crashes);
        crashes.removeAll(thrown);
        return thrown;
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

    /** The activity's whole window, as the user sees it. */
    public static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Types into the input field (a CustomInputView) of this id under root. */
    public static void type(View root, int id, String text) {
        ((CustomInputView) root.findViewById(id)).setContent(text);
    }

    /** The text of the TextView of this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest toast once the taps have had their server reply toasted. */
    public static String reply(Runnable taps) {
        ShadowToast.reset();
        taps.run();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest activity started (on any screen) is of this class and builds it from that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> {
            Intent started = Shadows.shadowOf(from).peekNextStartedActivity();
            return started != null && started.getComponent() != null && type.getName().equals(started.getComponent().getClassName());
        });
        return Robolectric.buildActivity(type, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Waits for the pay password dialog on this screen, types the password and taps 确定. */
    public static void enterPayPassword(FragmentActivity screen, String password) {
        waitFor(() -> fragment(screen.getSupportFragmentManager(), PayPasswordDialog.class) != null);
        PayPasswordDialog dialog = fragment(screen.getSupportFragmentManager(), PayPasswordDialog.class);
        ((EditText) dialog.getDialog().findViewById(R.id.civ_password)).setText(password);
        click(dialog.getDialog().getWindow().getDecorView(), "确定");
    }

    /** Waits for a picker dialog offering this option, turns its wheel to it and taps 确定. */
    public static void pick(String option) {
        NumberPicker[] wheel = new NumberPicker[1];
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            wheel[0] = dialog == null || !dialog.isShowing() ? null
                    : find(dialog.getWindow().getDecorView(), NumberPicker.class);
            return wheel[0] != null && Arrays.asList(wheel[0].getDisplayedValues()).contains(option);
        });
        wheel[0].setValue(Arrays.asList(wheel[0].getDisplayedValues()).indexOf(option));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /** The first view of this class in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
