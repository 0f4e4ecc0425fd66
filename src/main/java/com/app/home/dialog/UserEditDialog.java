/*
 * Shows a centered dialog that edits one profile field chosen by type: 1 is nickname, 2 is
 * signature, and any other value selects gender. initView shows the text box and button row for
 * the two text types, or the two gender options otherwise, and preselects gender from the current
 * content. Submit requires non-empty text for the text types, builds the result string, and passes
 * type, that string and 0 to the OnSelectImgImpl listener before dismissing. Gender taps go
 * through changeSex, which restyles both options, reports type, label and code to the listener,
 * and dismisses.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.app.home.R;
import com.obrerex.app.dialog.BaseCenterDialog;
import com.obrerex.app.util.ToastHelper;

public class UserEditDialog extends BaseCenterDialog {
    /**
     * Defaults to 1, but the constructor always overwrites it.
     */
    private int type = 1;
    private String content = "";
    private OnSelectImgImpl mClickImpl;
    private Context mContext;
    private TextView tv_title, tv_nan, tv_nv;
    private EditText et_content;
    private ConstraintLayout ll_sex, ll_btn;
    /**
     * Gender code: 1 for 男, 2 for 女, 3 for neither; only changeSex sets it.
     */
    private int sex = 0;

    public UserEditDialog(Context context, int type, String content) {
        super(context);
        this.mContext = context;
        this.type = type;
        this.content = content;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_user_edit;
    }

    @Override
    public void initView() {
        tv_title = findViewById(R.id.tv_title);
        et_content = findViewById(R.id.et_content);
        ll_sex = findViewById(R.id.ll_sex);
        ll_btn = findViewById(R.id.ll_btn);
        tv_nan = findViewById(R.id.tv_nan);
        tv_nv = findViewById(R.id.tv_nv);

        // Types 1 and 2 differ only in title and hint, and both prefill the box with content.
        if (type == 1) {
            tv_title.setText("编辑昵称");
            et_content.setVisibility(View.VISIBLE);
            ll_sex.setVisibility(View.GONE);
            ll_btn.setVisibility(View.VISIBLE);

            et_content.setText(content);
            et_content.setHint("请输入昵称");
        } else if (type == 2) {
            tv_title.setText("个性签名");
            et_content.setVisibility(View.VISIBLE);
            ll_sex.setVisibility(View.GONE);
            ll_btn.setVisibility(View.VISIBLE);

            et_content.setText(content);
            et_content.setHint("请输入个性签名");
        } else {
            tv_title.setText("选择性别");
            et_content.setVisibility(View.GONE);
            ll_sex.setVisibility(View.VISIBLE);
            ll_btn.setVisibility(View.GONE);

            // TextUtils.equals returns false for a null content, so null falls through to the
            // neither case (3).
            if (TextUtils.equals(content, "男")) {
                // Here too changeSex invokes the listener and calls dismiss, exactly as it does on
                // a tap.
                changeSex(1);
            } else if (TextUtils.equals(content, "女")) {
                changeSex(2);
            } else {
                changeSex(3);
            }
        }

        findViewById(R.id.tv_nan).setOnClickListener(view -> {
            changeSex(1);
        });
        findViewById(R.id.tv_nv).setOnClickListener(view -> {
            changeSex(2);
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });

        // For example, type 2 with "hello" typed passes (2, "hello", 0). Type 3 yields 男, 女 or an
        // empty string from the current sex, and every case passes 0 as the third argument.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (type == 1) {
                // The empty check reads the live text box, not the content given to the
                // constructor.
                if (TextUtils.isEmpty(et_content.getText())) {
                    ToastHelper.showToast(mContext, "请输入昵称");
                    return;
                }
            }
            String tvStr = "";
            if (type == 1 && !TextUtils.isEmpty(et_content.getText())) {
                tvStr = String.valueOf(et_content.getText());
            }
            if (type == 2) {
                if (TextUtils.isEmpty(et_content.getText())) {
                    ToastHelper.showToast(mContext, "请输入个人签名");
                    return;
                }
            }

            if (type == 2 && !TextUtils.isEmpty(et_content.getText())) {
                tvStr = String.valueOf(et_content.getText());
            }
            if (type == 3 && sex == 1) {
                tvStr = "男";
            } else if (type == 3 && sex == 2) {
                tvStr = "女";
            }

            // The listener is optional; without one the dialog just closes.
            if (mClickImpl != null) {
                mClickImpl.onSubmit(type, tvStr, 0);
            }
            dismiss();
        });
    }

    /**
     * The chosen option gets the submit background and white text, and the other gets the cancel
     * background and black text. Any code other than 1 or 2 gives both the cancel style and
     * reports an empty label.
     */
    private void changeSex(int s) {
        sex = s;
        String tvStr = "";
        if (sex == 1) {
            tv_nan.setBackgroundResource(com.obrerex.app.R.drawable.bg_submit);
            tv_nan.setTextColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.white));
            tv_nv.setBackgroundResource(com.obrerex.app.R.drawable.bg_cancel);
            tv_nv.setTextColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.black));
            tvStr = "男";
        } else if (sex == 2) {
            tv_nv.setBackgroundResource(com.obrerex.app.R.drawable.bg_submit);
            tv_nv.setTextColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.white));
            tv_nan.setBackgroundResource(com.obrerex.app.R.drawable.bg_cancel);
            tv_nan.setTextColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.black));
            tvStr = "女";
        } else {
            tv_nan.setBackgroundResource(com.obrerex.app.R.drawable.bg_cancel);
            tv_nan.setTextColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.black));
            tv_nv.setBackgroundResource(com.obrerex.app.R.drawable.bg_cancel);
            tv_nv.setTextColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.black));
        }

        // Every call, including the ones from initView, ends by notifying the listener with the
        // label and code and then closing the dialog.
        if (mClickImpl != null) {
            mClickImpl.onSubmit(type, tvStr, sex);
        }
        dismiss();
    }

    /**
     * Both paths share this callback: submit sends sex 0, and gender taps send the code 1, 2 or 3.
     */
    public interface OnSelectImgImpl {
        void onSubmit(int type, String content, int sex);
    }

    public void setOnClickSubmitListener(OnSelectImgImpl onClickImpl) {
        this.mClickImpl = onClickImpl;
    }
}
