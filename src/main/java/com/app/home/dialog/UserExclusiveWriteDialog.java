/*
 * Shows a centered dialog where the user enters a friend's invitation code and submits it to the
 * server. The button calls postData, which ignores double taps and empty input, then posts the
 * user id, the typed code and the IMEI. A successful reply shows the server message and dismisses
 * the dialog. A failure shows the message and leaves the dialog open for another attempt.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.app.home.R;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseCenterDialog;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class UserExclusiveWriteDialog extends BaseCenterDialog {

    private Context mContext;
    private TextView tv_btn;
    private EditText et_input;

    public UserExclusiveWriteDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_user_exclusive_write;
    }

    @Override
    public void initView() {
        tv_btn = findViewById(R.id.tv_btn);
        et_input = findViewById(R.id.et_input);

        tv_btn.setOnClickListener(view -> {
            postData();
        });
    }

    private void postData() {
        // The repeat-click check runs first, so a fast second tap is dropped before the input is
        // even validated.
        if (RepeatClickUtil.isDoubleClick()) {
            return;
        }
        if (TextUtils.isEmpty(et_input.getText())) {
            ToastHelper.showToast("请输入好友ID");
            return;
        }
        // Appending an empty string converts the Editable to its text, and the code is sent
        // exactly as typed, without trimming.
        OkHttpUtils.post().url("https://api.example/app/index_updateInvitationCode.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("invite_code", et_input.getText() + "")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        ToastHelper.showToast(msg);
                        // The dialog is dismissed here only after the server accepts the code.
                        dismiss();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }
}
