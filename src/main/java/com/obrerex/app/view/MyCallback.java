/*
 * Turns each HTTP reply into app-level success, failure or logged-out callbacks.
 * parseNetworkResponse runs first: it takes the value of the first header whose name contains
 * "reqOutToken", passes it to onHeaders and returns the body text. onResponse then reads that text
 * as a BaseBean and sends it to onSuccess, onOut or onFailure. Transport errors go to onError,
 * which maps them to codes "-2" to "-5". onOut shows a toast, then finishes every activity three
 * seconds later.
 */
package com.obrerex.app.view;

import android.net.ParseException;
import android.os.Handler;
import android.text.TextUtils;

import com.obrerex.app.bean.BaseBean;
import com.obrerex.app.util.ActivityUtils;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Response;

import org.json.JSONException;

public abstract class MyCallback extends Callback<String> {
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so
     * construct this callback on a thread that has one, usually the main thread.
     */
    private final Handler callBackHandlers;
    /**
     * This value persists between responses, so a response without the header reports the
     * previously captured token again.
     */
    private String HeaderToken = "";

    public MyCallback() {
        super();
        this.callBackHandlers = new Handler();
    }

    public void onSuccess(String data) {

    }

    public abstract void onSuccess(String data, String message);

    public abstract void onFailure(String message, String errorCode);

    public void onHeaders(String headers){

    }

    public void onOut(String response, String message) {
        ToastHelper.showToast(message);
        // The delay lets the toast show before endDataRunnable closes all activities.
        callBackHandlers.postDelayed(endDataRunnable, 3000);
    }

    Runnable endDataRunnable = new Runnable() {
        @Override
        public void run() {
            /*************关闭所有的Activity******************/
            ActivityUtils.getInstance().finishAllActivity();
        }
    };

    @Override
    public void onResponse(String response, int id) {
        try {
            BaseBean baseBean = GsonUtils.fromJson(response, BaseBean.class);
            if (baseBean.isOK()) {
                // On success both overloads run in order: first with the data field re-serialised
                // to JSON plus the info text, then with the untouched raw body.
                onSuccess(GsonUtils.toJson(baseBean.getData()), baseBean.getInfo());
                onSuccess(response);
            } else {
                // A logged-out reply takes precedence over the normal failure path and skips
                // onFailure completely.
                if (baseBean.isOut()) {
                    onOut(response, baseBean.getInfo());
                    return;
                }
                // When data is non-empty, its JSON is passed in the errorCode slot instead of a
                // numeric code.
                if (baseBean != null && baseBean.getData() != null && !TextUtils.isEmpty("" + baseBean.getData())) {
                    onFailure(baseBean.getInfo(), GsonUtils.toJson(baseBean.getData()));
                } else {
                    onFailure(baseBean.getInfo(), "600");
                }
            }

        } catch (Exception e) {
            // The try covers the subclass's own onSuccess handlers too, so an exception thrown
            // inside them also ends up here as code "600" with an empty message.
            onFailure("", "600");
        }
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        Headers headerC = response.headers();
        for (int i = 0; i < headerC.size(); i++) {
            if (headerC.name(i).contains("reqOutToken")) {
                HeaderToken = headerC.value(i);
                break;
            }
        }
        onHeaders(HeaderToken);
        // An OkHttp body can be read only once, so this string is the only copy handed to
        // onResponse.
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e, int id) {

        if (e instanceof JSONException || e instanceof ParseException) {
            onFailure("JSON解析异常:" + e.getLocalizedMessage(), "-2");
        } else if (e instanceof ConnectException) {
            onFailure("netword connect exception:" + e.getLocalizedMessage(), "-3");
        } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
            onFailure("网络连接超时", "-4");
        } else {
            onFailure("未知错误：" + e.getLocalizedMessage() + "====" + e.getMessage(), "-5");
        }
    }
}
