/*
 * Shows short toasts from any thread, posting them to a main-looper handler when called off the
 * main thread; the one-argument form relies on the application context stored by init.
 */
package com.obrerex.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示：可在任意线程调用，显示总在主线程
 */
public class ToastHelper {
    private static Context appContext;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        // Until init runs, appContext is null and showToast(String) returns without showing
        // anything.
        appContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        showToast(appContext, msg);
    }

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
