/*
 * Defines a two-method contract: a start hook that receives an Android Context, and a no-argument
 * destroy hook.
 */
package com.melnoro.baseapp.common.module;

import android.content.Context;

public interface BaseModule {
    void onStart(Context context);
    void onDestroy();
}
