/*
 * Provides a loading dialog shared through one static instance: with() returns the cached dialog
 * or builds a new one, setMessage and setOrientation adjust it in a chained style, and dismiss
 * clears the cache. The cached instance is reused only while the very same Context object is
 * passed, and dismissing it makes the next with() build a fresh one.
 */
package com.obrerex.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerex.app.R;

/**
 * 加载中弹框
 */
public class XLoadingDialog extends Dialog{

    private Context context;
    /**
     * Shared instance handed out by with(); it is null after the shared dialog is dismissed.
     */
    private static XLoadingDialog dialog;
    private TextView loadingMessage;
    private LinearLayout loadingView;

    public XLoadingDialog(Context context) {
        super(context, R.style.LoadingDialog);
        this.context=context;

        setContentView(R.layout.dialog_loading);
        loadingMessage = findViewById(R.id.xframe_loading_message);
        loadingView = findViewById(R.id.xframe_loading_view);
        //默认
        loadingMessage.setPadding(15, 0, 0, 0);
    }
    /**
     * Returns one shared instance; a new one is built when none exists yet or when the given
     * context differs from the one the shared dialog was built on.
     */
    public static XLoadingDialog with(Context context){

        // Contexts are compared by reference, so any different Context object triggers a rebuild.
        if (dialog == null || dialog.context != context) {

            dialog=new XLoadingDialog(context);

            dialog.setCanceledOnTouchOutside(false);

        }
        return dialog;
    }

    public XLoadingDialog setMessage(String msg){
        // Null or blank text such as "  " keeps the previous message, which on a reused instance
        // may be one set by an earlier caller.
        if (msg != null&&msg.trim().length()!=0) {
            loadingMessage.setText(msg);
        }
        return this;
    }

    //水平样式，其他值为垂直样式
    public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

    public XLoadingDialog setOrientation(int orientation){
        loadingView.setOrientation(orientation);
        // Values are pixels: horizontal puts a 15 gap to the left of the text, and any other value
        // puts it above.
        if (orientation == HORIZONTAL) {
            loadingMessage.setPadding(15, 0, 0, 0);
        } else {
            loadingMessage.setPadding(0, 15, 0, 0);
        }
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Dismissing an instance that is not the shared one leaves the cache alone.
        if (dialog==this) {
            dialog=null;
        }
    }
}
