/*
 * Builds an OkHttp request from the stored method, URL, body text, origin and content type, and
 * queues it on the shared OkHttpUtils client. Setup errors, network failures, non-200 codes and
 * successful bodies are each reported through the events callbacks.
 */
package com.obrerex.app.util;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One asynchronous HTTP request (used for WebRTC signalling). send() returns at once; the answer
 * body, or an error message for a failure or a non-200 answer, arrives through AsyncHttpEvents on
 * the HTTP worker thread.
 */
public class AsyncHttpURLConnection {

    public interface AsyncHttpEvents {
        void onHttpError(String errorMessage);

        void onHttpComplete(String response);
    }

    private final String method;
    private final String url;
    private final String message;
    private final String origin;
    private final String contentType;
    private final AsyncHttpEvents events;

    public AsyncHttpURLConnection(String method, String url, String message, String origin, String contentType, AsyncHttpEvents events) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.origin = origin;
        this.contentType = contentType;
        this.events = events;
    }

    public void send() {
        Request request;
        try {
            // OkHttp rejects a body on GET and HEAD and requires one on POST-like methods. So only
            // those two methods go without a body, and any other method gets an empty body when
            // message is null.
            boolean hasBody = !"GET".equals(method) && !"HEAD".equals(method);
            RequestBody body = hasBody ? RequestBody.create(MediaType.parse(contentType == null ? "text/plain; charset=utf-8" : contentType),
                    message == null ? "" : message) : null;
            Request.Builder builder = new Request.Builder().url(url).method(method, body);
            if (origin != null) {
                builder.header("origin", origin);
            }
            request = builder.build();
        } catch (RuntimeException e) {
            events.onHttpError("HTTP setup error: " + e.getMessage());
            return;
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                events.onHttpError("HTTP " + method + " to " + url + " error: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Only exactly 200 counts as success. Other 2xx codes, such as 201 or 204, are
                    // reported as errors.
                    if (response.code() != 200) {
                        events.onHttpError("Non-200 response to " + method + " to URL: " + url + " : " + response.code());
                        return;
                    }
                    events.onHttpComplete(response.body() == null ? "" : response.body().string());
                } catch (IOException e) {
                    events.onHttpError("HTTP " + method + " to " + url + " error: " + e.getMessage());
                } finally {
                    // The response is closed in finally, so the connection is released on every
                    // path, including the early non-200 return.
                    response.close();
                }
            }
        });
    }
}
