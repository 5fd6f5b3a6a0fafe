/*
 * Declares a class holding an Android Context and Handler, package-visible.
 */
package com.melnoro.baseapp.common.helper;

import android.content.Context;
import android.os.Handler;

public class ALiPayHelper {
    Context context;

    Handler handler;
}
