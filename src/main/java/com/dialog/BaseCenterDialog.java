/*
 * Base for centered modal dialogs. The constructor sets the theme, centers the window, blocks
 * cancelling by back press or outside touch, and inflates the subclass layout. onCreate then calls
 * initView once the views exist.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;

import com.activity.R;

public abstract class BaseCenterDialog extends Dialog {
    public BaseCenterDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogCenter);
        init();
    }

    public BaseCenterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Runs from the constructor, before subclass field initializers and constructor bodies run, so
     * initLayoutId must not rely on subclass fields.
     */
    private void init(){
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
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
