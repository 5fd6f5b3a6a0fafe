/*
 * Rounds dp times density to the nearest pixel: 10 dp at density 2.75 gives 28.
 */
package com.melnoro.baseapp.common.util;

import android.content.Context;

public class DensityUtil {

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
