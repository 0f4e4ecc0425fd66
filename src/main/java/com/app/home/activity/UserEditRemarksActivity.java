/*
 * Sets the current user's remark name for another user, identified by the "other_user_id" extra.
 * initData fetches any existing remark and fills the field. Typing updates a ten-character counter
 * and shows the save button. postData sends the text; on success it posts a RemarksDataEvent with
 * the user id and new name, then closes.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.event.RemarksDataEvent;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class UserEditRemarksActivity extends BaseActivity {

    private TextView tv_remarks_num;
    private TextView tv_end_add;
    private EditText et_user_remarks;

    public static void start(Context context, String other_user_id) {
        Intent intent = new Intent(context, UserEditRemarksActivity.class);
        intent.putExtra("other_user_id", other_user_id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_edit_remarks;
    }

    @Override
    public void initView() {
        setTitle("修改备注");
        tv_remarks_num = findViewById(R.id.tv_remarks_num);
        tv_end_add = findViewById(R.id.tv_end_add);
        et_user_remarks = findViewById(R.id.et_user_remarks);
    }

    @Override
    public void initData() {
        OkHttpUtils.post()
                .url("https://api.example/PiPiGua_Web/chat_getUserRemarks.do")
                .addParams("other_user_id", getIntent().getStringExtra("other_user_id"))
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {

            @Override
            public void onSuccess(String result, String msg) {
                // An empty or missing remark leaves the field blank and the counter untouched.
                UserInfoBean userInfoBean = GsonUtils.fromJson(result, UserInfoBean.class);
                if (!TextUtils.isEmpty(userInfoBean.getRemarks_name())) {
                    et_user_remarks.setText(userInfoBean.getRemarks_name());
                    setUserData();
                }
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void initListener() {
        et_user_remarks.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setUserData();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        tv_end_add.setOnClickListener(view -> {
            postData();
        });

    }

    /**
     * For example, a remark of 3 characters shows "3/10". The counter reports length only and does
     * not limit input.
     */
    private void setUserData() {
        tv_remarks_num.setText(et_user_remarks.getText().length() + "/10");
        tv_end_add.setVisibility(View.VISIBLE);
    }

    public void postData() {
        // The text is captured before the request, so the event carries exactly the name that was
        // sent, even if the field changes while waiting.
        String value = et_user_remarks.getText() + "";

        OkHttpUtils.post()
                .url("https://api.example/PiPiGua_Web/chat_addUserRemarks.do")
                .addParams("remarks_name", value)
                .addParams("other_user_id", getIntent().getStringExtra("other_user_id"))
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {

            @Override
            public void onSuccess(String result, String msg) {
                ToastHelper.showToast(msg);
                // The event carries the other user's id from the intent together with the name
                // that was sent.
                EventBus.getDefault().post(new RemarksDataEvent(getIntent().getStringExtra("other_user_id"), value));
                finish();
            }

            @Override
            public void onFailure(String msg, String code) {
                // On failure the screen stays open with the typed text, so saving can be tried
                // again.
                ToastHelper.showToast(msg);
            }
        });
    }
}
