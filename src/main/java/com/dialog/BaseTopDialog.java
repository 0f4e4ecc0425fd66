/*
 * Base for top-anchored dialogs that close on back press or outside touch. The constructor applies
 * the theme and inflates the subclass layout, and onCreate later calls initView to bind views.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;

import com.activity.R;

public abstract class BaseTopDialog extends Dialog{
    public BaseTopDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialogTranslucent);
        init();
    }

    public BaseTopDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    /**
     * Called from both constructors before any subclass fields are assigned, so initLayoutId must
     * return a value that needs no subclass state.
     */
    private void init(){//初始化dialog
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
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
