// Stand-in for the payment SDK's QTPayCommon, the client of the SDK's payment (billing) service, which
// is not rebuilt: every request answers, on the main thread, through onError that no payment service
// is there. It never gives customer info, a paid result or fresh data.
package com.cyrabex.sdk.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class QTPayCommon {
	private static QTPayCommon sInstance;

	private QTPayCommon() {
	}

	public static synchronized QTPayCommon getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new QTPayCommon();
		}
		return sInstance;
	}

	public void getCustomerInfo(String totalAmt, int[] selfValid, final QTCallBack callback) {
		final Map<String, String> msg = new HashMap<>();
		msg.put("code", "-1");
		msg.put("message", "支付服务不可用");
		new Handler(Looper.getMainLooper()).post(() -> callback.onError(msg));
	}
}
