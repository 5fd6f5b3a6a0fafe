/*
 * Triggers one short vibration through the system vibrator service: a 100 ms pause followed by 100
 * ms of vibration, played once.
 */
package com.melnoro.baseapp.common.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * 震动管理
 */


public class VibratorUtil {
    public static void vibratorShort(Context context) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 100};   // 停止 开启
        vib.vibrate(pattern, -1);      // -1: once, not repeated
    }



}
