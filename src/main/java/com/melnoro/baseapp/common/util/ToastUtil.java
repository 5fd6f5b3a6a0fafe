package com.melnoro.baseapp.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Safe to call from any thread: off the main thread the toast is posted to it. A null context
     * (a fragment already detached) shows nothing.
     */
    public static void show(Context context, String text, int duration) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            handler.post(() -> Toast.makeText(context, text, duration).show());
        }
    }
}
