/*
 * Offers three choices for the in-match record setting and submits the chosen one.
 * PrivacySetActivity passes the current privacy_inside value as the data_val extra, and initView
 * parses it and checks the matching box. Rows and check boxes share layoutList at 0 to 2 and 3 to
 * 5, and a tap on either selects a value and reveals the save button. After the server accepts
 * privacy_inside, a PrivacyEvent with is_inside set carries the value back and the screen closes.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.event.PrivacyEvent;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐私设置 - 局内记录
 */
public class PrivacySetLogActivity extends BaseActivity {

    /**
     * The value sent as privacy_inside. Going by the parent screen's labels, 0 is public, 1 is not
     * uploaded and 2 is anonymous.
     */
    private int data_type = 0;
    private TextView tv_save;
    /**
     * Rows come first, then check boxes; updateData relies on the boxes sitting at indices 3 to 5.
     */
    private ArrayList<View> layoutList = new ArrayList<>();

    public static void start(Context context, String values) {
        Intent intent = new Intent(context, PrivacySetLogActivity.class);
        intent.putExtra("data_val", values);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_set_log;
    }

    @Override
    public void initView() {
        setTitle("局内记录");

        layoutList.add(findViewById(R.id.cl_content1));
        layoutList.add(findViewById(R.id.cl_content2));
        layoutList.add(findViewById(R.id.cl_content3));
        layoutList.add(findViewById(R.id.cb_radio1));
        layoutList.add(findViewById(R.id.cb_radio2));
        layoutList.add(findViewById(R.id.cb_radio3));
        tv_save = findViewById(com.obrerex.app.R.id.tv_end_add);

        // Holds the parsed extra; a null or non-numeric extra throws, and the catch leaves 0.
        int privacy_home = 0;
        try {
            privacy_home = Integer.parseInt(getIntent().getStringExtra("data_val"));
        } catch (Exception e) {
        }
        updateData(privacy_home);
    }

    @Override
    public void initListener() {
        for (int i = 0; i < layoutList.size(); i++) {
            // Captured per iteration so the lambda can use it.
            int finalI = i;
            layoutList.get(i).setOnClickListener(v -> {
                // 复选框与对应的行共用同一取值
                updateData(finalI > 2 ? finalI - 3 : finalI);
                // Any selection, even the current one, makes the save button visible.
                tv_save.setVisibility(View.VISIBLE);
            });
        }

        tv_save.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            updateDataPost();
        });
    }

    @Override
    public void initData() {

    }

    private void updateData(int position) {
        // Also accepts a check box index, so position 4 checks the second box, the same as 1.
        // data_type stores position unchanged, and the click handler maps it before calling, so
        // there it holds 0 to 2.
        data_type = position;
        ((CheckBox) layoutList.get(3)).setChecked(position == 0 || position == 3);
        ((CheckBox) layoutList.get(4)).setChecked(position == 1 || position == 4);
        ((CheckBox) layoutList.get(5)).setChecked(position == 2 || position == 5);
    }

    /**
     * 更新隐私设置信息
     */
    private void updateDataPost() {
        OkHttpUtils.post().url("https://api.example/web/mine_updateUserPrivacy.do")
                .addParams("privacy_inside", "" + data_type)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String body, String extra) {
                // With is_inside true, PrivacySetActivity.onGetMessage routes the value to the
                // record label.
                EventBus.getDefault().post(new PrivacyEvent(false, true, "" + data_type));
                finish();
            }

            @Override
            public void onFailure(String content, String extra) {
                // The screen stays open and keeps the current selection.
                ToastHelper.showToast(content);
            }
        });

    }
}
