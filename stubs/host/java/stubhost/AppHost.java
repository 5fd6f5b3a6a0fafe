/*
 * Stand-in for the Android device that hosts the app: starts the stand-in server (stubs/server) on 127.0.0.1,
 * points the app at it with the domain settings (baseapp.domain, and baseapp.wechat for WeChat's OAuth), lets
 * Robolectric create the launcher activity, MainActivity, as Android would, and prints what its first screen shows.
 */
package stubhost;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnoro.baseapp.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubserver.StubServer;

public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Device.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {
        @Test
        public void start() throws Exception {
            StubServer server = StubServer.start(Integer.getInteger("stubserver.port", 0));
            System.setProperty("baseapp.domain", "http://127.0.0.1:" + server.port() + "/");
            System.setProperty("baseapp.wechat", System.getProperty("baseapp.domain"));
            System.out.println("stand-in server on " + System.getProperty("baseapp.domain"));
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            long end = System.currentTimeMillis() + 15000;
            // Work that other threads post to the main looper runs here only when idle() drains
            // it, not on its own as on a device, so the loop drains it every 50 ms until the shown
            // lists hold at least 4 rows in all or 15 seconds pass.
            while (System.currentTimeMillis() < end && listedRows(screen) < 4) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            print(screen, "");
            server.stop();
        }

        private static int listedRows(View view) {
            int rows = view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null
                    ? ((RecyclerView) view).getAdapter().getItemCount() : 0;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    rows += listedRows(((ViewGroup) view).getChildAt(i));
                }
            }
            return rows;
        }

        private static void print(View view, String indent) {
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                String inner = view instanceof RecyclerView ? indent + "  " : indent;
                if (view instanceof RecyclerView) {
                    System.out.println(indent + "[list: " + ((RecyclerView) view).getAdapter().getItemCount() + " rows]");
                }
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), inner);
                }
            }
        }
    }
}
