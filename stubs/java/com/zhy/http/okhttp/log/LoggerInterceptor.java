// Stand-in for okhttputils' LoggerInterceptor (not served): logs each request (and its body when it
// is text) and, with showResponse, the response code and text body, read through a peek so the
// body reaches the caller intact.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggerInterceptor implements Interceptor {
    private final String mTag;
    private final boolean mShowResponse;

    public LoggerInterceptor(String tag) {
        this(tag, false);
    }

    public LoggerInterceptor(String tag, boolean showResponse) {
        mTag = tag;
        mShowResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String line = request.method() + " " + request.url();
        if (request.body() != null && isText(request.body().contentType())) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            line += " " + buffer.readUtf8();
        }
        Log.d(mTag, line);
        Response response = chain.proceed(request);
        if (mShowResponse) {
            ResponseBody body = response.body();
            String text = body != null && isText(body.contentType()) ? response.peekBody(Long.MAX_VALUE).string() : "";
            Log.d(mTag, response.code() + " " + request.url() + " " + text);
        }
        return response;
    }

    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.equals("x-www-form-urlencoded");
    }
}
