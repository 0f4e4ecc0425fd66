/*
 * Base for centered dialogs with the same two-step setup as the bottom dialog: the layout is
 * inflated in the constructor, and initView runs on first show from onCreate.
 */
package com.obrerex.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;

import com.obrerex.app.R;

/**
 * 居中弹框：构造时 setContentView(initLayoutId())，onCreate 时 initView()
 */
public abstract class BaseCenterDialog extends Dialog {
    public BaseCenterDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // This runs initLayoutId during construction, before any subclass field is set, so the id
        // it returns cannot depend on those fields.
        setContentView(initLayoutId());
    }

    public abstract int initLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
}
