/*
 * Shows a centered confirmation dialog with a title, a body and up to two buttons, and reports the
 * pressed button to a listener set through setDialogClickListener. The constructors only store
 * texts. initView later finds the views, applies those texts and wires the buttons, so the
 * listener can be set any time before a button is tapped. The body comes from either a String or a
 * CharSequence, chosen by is_char, and each button ends by dismissing the dialog.
 */
package com.obrerex.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrerex.app.R;

/**
 * 公共 二次提示
 */

public class PublicTipDialog extends BaseCenterDialog {

    private TextView tv_cancel,tv_submit,tv_title,tv_content;
    private String cancel_name,submit_name,title,content;
    private CharSequence charSequence;
    private Context mContext;
    /**
     * Picks which body source initView uses: true only for the CharSequence constructor, false for
     * the two String ones.
     */
    private boolean is_char = false;
    private ClickImpl mClickImpl;
    /**
     * Callbacks for the two buttons; each one fires before the dialog is dismissed.
     */
    public interface ClickImpl {
        abstract void onSubmit();
        abstract void onCancel();
    }
    public void setDialogClickListener(ClickImpl clickImpl) {
        this.mClickImpl = clickImpl;
    }

    /**
     * Short form with a fixed default title and fixed labels, so both buttons show.
     */
    public PublicTipDialog(@NonNull Context context, String content) {
        super(context);
        this.mContext = context;
        this.title = "提示";
        this.content = content;
        this.cancel_name = "取消";
        this.submit_name = "确认";
        this.is_char = false;
    }

    /**
     * Passing null or an empty label hides that button; for example, cancel_name "" leaves only
     * the submit button.
     */
    public PublicTipDialog(@NonNull Context context, String title,String content,String cancel_name,String submit_name) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.content = content;
        this.cancel_name = cancel_name;
        this.submit_name = submit_name;
        this.is_char = false;
    }

    /**
     * Meant for styled or linked text; the String content field stays null on this path.
     */
    public PublicTipDialog(@NonNull Context context, String title, CharSequence charSequence, String cancel_name, String submit_name) {
        super(context);
        this.mContext = context;
        this.title = title;
        this.charSequence = charSequence;
        this.cancel_name = cancel_name;
        this.submit_name = submit_name;
        this.is_char = true;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_public_tip;
    }

    @Override
    public void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        tv_cancel.setVisibility(TextUtils.isEmpty(cancel_name) ? View.GONE : View.VISIBLE);
        tv_submit.setVisibility(TextUtils.isEmpty(submit_name) ? View.GONE : View.VISIBLE);
        tv_title.setText(title);
        if (is_char){
            //支持点击
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(charSequence);
        }else {
            tv_content.setText(content);
        }
        //按钮文字
        tv_cancel.setText(cancel_name);
        tv_submit.setText(submit_name);
        //确定
        tv_submit.setOnClickListener(v -> {
            if (mClickImpl!=null){
                mClickImpl.onSubmit();
            }
            dismiss();
        });
        tv_cancel.setOnClickListener(v -> {
            if (mClickImpl!=null){
                mClickImpl.onCancel();
            }
            dismiss();
        });
    }
}
