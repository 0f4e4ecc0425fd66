/*
 * Keeps one loading dialog per instance: it is created on the first show, then reused with a new
 * message, and dismissLoading only hides it.
 */
package com.obrerex.app.util;

import android.app.Activity;
import android.content.Context;

import com.obrerex.app.dialog.XLoadingDialog;

/**
 * 加载中弹框的显示与关闭
 */
public class LoadingUtil {
    private final Context context;
    private XLoadingDialog dialog;

    public LoadingUtil(Context context) {
        this.context = context;
    }

    public void showLoading() {
        showLoading("");
    }

    public void showLoading(String msg) {
        // Skipped while the activity is finishing, so no dialog is attached to a window that is
        // going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        if (dialog == null) {
            dialog = new XLoadingDialog(context);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(msg);
        if (!dialog.isShowing()) dialog.show();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
