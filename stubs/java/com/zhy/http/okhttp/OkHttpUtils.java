// Stand-in for okhttputils' OkHttpUtils (com.zhy.http.okhttp, not served), written from its callers:
// get() starts a GET request on one shared OkHttpClient.
package com.zhy.http.okhttp;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient sClient;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
