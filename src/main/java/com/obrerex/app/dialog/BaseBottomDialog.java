/*
 * Base for dialogs anchored to the bottom that span the full width and slide in with the bottom
 * animation. The constructor inflates the subclass layout straight away. initView runs later, from
 * onCreate, which the dialog calls the first time it is shown.
 */
package com.obrerex.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.obrerex.app.R;

/**
 * 底部弹框，宽度铺满：构造时 setContentView(initLayoutId())，onCreate 时 initView()
 */
public abstract class BaseBottomDialog extends Dialog {
    public BaseBottomDialog(@NonNull Context context) {
        super(context, R.style.LoadingDialog);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.BottomDialogAnimation);
        // initLayoutId is called from this superclass constructor, before the subclass's own
        // fields are assigned. It must therefore return a fixed id and must not read those fields.
        setContentView(initLayoutId());
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public abstract int initLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout was inflated in the constructor, so its views can already be found here.
        initView();
    }
}
