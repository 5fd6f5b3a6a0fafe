/*
 * Provides one shared Retrofit instance, built lazily on first request. Its OkHttp client uses
 * 30-second timeouts, adds the stored user token as a header, and passes traffic through two
 * logging interceptors; responses are parsed with Gson and calls are exposed as RxJava 2 types.
 */
package com.melnoro.baseapp.common.api;

import android.text.TextUtils;

import com.melnoro.baseapp.common.helper.UserInfo;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * The base URL comes from the system property "baseapp.domain", with a built-in fallback; it
     * is read only when the client is first built, so changing it later has no effect on the
     * shared instance.
     */
    public  static  String domain=System.getProperty("baseapp.domain", "http://203.0.113.10:8080/");
    private static Retrofit retrofit;

    /**
     * The check and the build happen under the class lock, so concurrent first callers share one
     * instance rather than each building their own.
     */
    public static Retrofit getInstance() {
        synchronized (RetrofitClient.class) {
            if (retrofit == null) {
                retrofit = getClient();
            }
        }
        return retrofit;
    }

    private static Retrofit getClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 30000 ms equals 30 seconds for reads, connects and writes alike.
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(30000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(30000L, TimeUnit.MILLISECONDS);

        // 设置请求头
        builder.addInterceptor(chain -> {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder();

            // The token is read on every request, so a login or logout takes effect without
            // rebuilding the client; with no token, the header is left off.
            String token = UserInfo.getToken();
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.header("userToken", token);
            }

            // The method and body are copied unchanged; only the header differs from the original
            // request.
            return chain.proceed(
                    requestBuilder
                            .method(originalRequest.method(), originalRequest.body())
                            .build());
        });

        // 设置日志
        builder.addInterceptor(new LoggerInterceptor("--http--", true));
        // Interceptors run in the order they are added, so both loggers see the request after the
        // token header has been set.
        builder.addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.d(message);
            }
        }));


        OkHttpClient okHttpClient = builder.build();

        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(domain)
                .build();
    }


}
