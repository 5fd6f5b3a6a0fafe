// Part of the okhttputils stand-in (not served): the GET request that OkHttpUtils.get() builds.
package com.zhy.http.okhttp;

import okhttp3.Request;

public class GetBuilder {
    private String mUrl;

    GetBuilder() {
    }

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(new Request.Builder().url(mUrl).get().build());
    }
}
