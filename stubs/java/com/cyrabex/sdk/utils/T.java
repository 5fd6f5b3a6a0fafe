// Stand-in for the payment SDK's T: log lines under one tag.
package com.cyrabex.sdk.utils;

import android.util.Log;

public class T {
	private static final String TAG = "cyrabex-sdk";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void w(String msg) {
		Log.w(TAG, msg);
	}
}
