/*
 * Runs an Alipay payment on a background thread and reports the outcome through EventBus. The
 * outcome is an AfterPayEvent carrying true or false, so callers subscribe to that event rather
 * than get a return value.
 */
package com.melnoro.baseapp.common.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.melnoro.baseapp.event.AfterPayEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AliHelper {

    public static void pay(final Activity activity, final String sign){
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(sign, true);

                //同步获取返回值
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();// 同步调用需要判断resultStatus
                String resultStatus = payResult.getResultStatus();

                // Only the status "9000" counts as success. Any other status, null included, posts
                // false, since TextUtils.equals tolerates null.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // The event is posted from the worker thread, so each subscriber's EventBus
                    // thread mode decides where it runs.
                    EventBus.getDefault().post(new AfterPayEvent(true));
                } else {
                    EventBus.getDefault().post(new AfterPayEvent(false));
                }
            }

        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // Without this thread, payV2 would block the calling thread while the payment screen runs.
        payThread.start();
    }
}
