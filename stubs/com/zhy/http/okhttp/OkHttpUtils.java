/*
 * Stand-in for zhy's OkHttpUtils (com.zhy.http.okhttp): a small working replacement of the members this app calls,
 * built on OkHttp 3.
 *
 * The setting: when the system property "server.url" is set (e.g. http://127.0.0.1:PORT/), every request made by
 * the client below goes to that scheme, host and port, with its own path and query kept. The property is read per
 * request. Other HTTP helpers of the app reuse this client (getInstance().getOkHttpClient()), so the setting lives
 * here only.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils() {
        okHttpClient = new OkHttpClient.Builder().addInterceptor(new ServerUrlInterceptor()).build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Runs r on the Android main thread (the Handler is made per call, so it always targets the current main looper). */
    public void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Rewrites scheme, host and port to those of the "server.url" property, when it is set. */
    static final class ServerUrlInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String serverUrl = System.getProperty("server.url");
            HttpUrl target = serverUrl == null || serverUrl.isEmpty() ? null : HttpUrl.parse(serverUrl);
            if (target == null) {
                return chain.proceed(request);
            }
            HttpUrl url = request.url().newBuilder()
                    .scheme(target.scheme())
                    .host(target.host())
                    .port(target.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }
}
