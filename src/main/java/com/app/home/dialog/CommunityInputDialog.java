/*
 * Collects comment text in a bottom dialog whose hint comes from the constructor. A character
 * counter updates on every edit. Submit passes the text to the listener set with setDialogListener
 * and closes the dialog, but only when the text is non-empty, a listener exists and the tap is not
 * a repeat.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.app.home.R;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;

/**
 * 输入文字弹窗
 */
public class CommunityInputDialog extends BaseBottomDialog {

    private Context mContext;
    private OnDialogImpl mClickImpl;
    private EditText et_input;
    private TextView tv_num, tv_comment_submit;
    /**
     * The constructor always overwrites this initial value, so the hint shown is whatever the
     * caller passes.
     */
    private String input_hint="输入你的评论…";

    public CommunityInputDialog(Context context, String input_hint) {
        super(context);
        mContext = context;
        this.input_hint=input_hint;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_community_input;
    }

    @Override
    public void initView() {
        et_input = findViewById(R.id.et_input);
        tv_num = findViewById(R.id.tv_num);
        tv_comment_submit = findViewById(R.id.tv_comment_submit);
        et_input.setHint(input_hint);

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts the whole current text on each change, so 15 characters show "15/200".
                // The 200 is fixed display text.
                tv_num.setText(String.valueOf(et_input.getText()).length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tv_comment_submit.setOnClickListener(view -> {
            // A repeated tap or a missing listener ignores the click and leaves the dialog open.
            if (RepeatClickUtil.isDoubleClick() || mClickImpl == null) {
                return;
            }
            // Empty input shows a toast and keeps the dialog open. Text made only of spaces still
            // passes, because isEmpty checks length only.
            if (TextUtils.isEmpty(et_input.getText())) {
                ToastHelper.showToast("请输入内容");
                return;
            }
            mClickImpl.onSubmit(String.valueOf(et_input.getText()));

            // Dismisses only after the text has been handed to the listener.
            dismiss();
        });
    }

    public void setDialogListener(OnDialogImpl listener) {
        mClickImpl = listener;
    }

    public interface OnDialogImpl {
        void onSubmit(String comment_content);
    }


}
