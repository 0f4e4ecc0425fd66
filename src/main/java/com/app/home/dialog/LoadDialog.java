/*
 * A full-screen loading dialog using the shared LoadingDialog theme; back and outside taps can't
 * close it, so the caller must dismiss it.
 */
package com.app.home.dialog;

import android.app.Dialog;
import android.content.Context;

import com.app.home.R;

/**
 * 首页加载中弹框：全屏遮罩加一个转圈进度（pb_load），不可手动取消，由加载结果关闭
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context) {
        super(context, com.obrerex.app.R.style.LoadingDialog);
        setContentView(R.layout.dialog_load);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
