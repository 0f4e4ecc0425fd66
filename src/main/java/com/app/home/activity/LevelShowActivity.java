/*
 * Lets the user choose one of three level-display options and saves the choice to the server.
 * initView fills layoutList with three row layouts followed by their three check boxes, and
 * updateData relies on that order to cast entries 3 to 5 to CheckBox. initData loads the current
 * server value and turns it into an option index. A click on a row or a box selects that option
 * and shows the save button. Saving posts the index mapped back to the server value and closes the
 * page only on success.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.home.R;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * 等级展示
 */
public class LevelShowActivity extends BaseActivity {
    private TextView tv_save;
    /**
     * Selected option index, 0 to 2. It stays 0 until the server reply or a click changes it, and
     * it is what updateDataPost sends.
     */
    private int data_type = 0;
    /**
     * Entries 0 to 2 are the row layouts and entries 3 to 5 are the check boxes, so entry i and
     * entry i + 3 stand for the same option.
     */
    private ArrayList<View> layoutList = new ArrayList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, LevelShowActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_level_show;
    }

    @Override
    public void initView() {
        setTitle("等级展示");
        layoutList.add(findViewById(R.id.cl_content1));
        layoutList.add(findViewById(R.id.cl_content2));
        layoutList.add(findViewById(R.id.cl_content3));
        layoutList.add(findViewById(R.id.cb_radio1));
        layoutList.add(findViewById(R.id.cb_radio2));
        layoutList.add(findViewById(R.id.cb_radio3));

        tv_save = findViewById(com.obrerex.app.R.id.tv_end_add);
    }

    @Override
    public void initData() {
        OkHttpUtils.post()
                .url("https://app.example/api_web/mine_getSetUp.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String message) {
                        UserInfoBean infoBean = GsonUtils.fromJson(response, UserInfoBean.class);
                        // Server to index mapping: is_show_level 1 gives 0, 2 gives 1, and any
                        // other value gives 2. For example, 0 gives 2 on the first line and is
                        // left alone on the second.
                        int type = infoBean.getIs_show_level() == 1 ? 0 : 2;
                        type = infoBean.getIs_show_level() == 2 ? 1 : type;
                        updateData(type);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {
        for (int i = 0; i < layoutList.size(); i++) {
            // the row layouts and their check boxes both map to options 0..2
            int index = i % 3;
            // Each lambda captures its own index, so both row 1 and box 1 (list entries 1 and 4)
            // select option 1.
            layoutList.get(i).setOnClickListener(v -> {
                updateData(index);
                // The save button appears once the user has picked an option.
                tv_save.setVisibility(View.VISIBLE);
            });
        }
        tv_save.setOnClickListener(v -> {
            // Ignores rapid repeat taps so the same setting is not posted twice.
            if (RepeatClickUtil.isDoubleClick())
                return;
            updateDataPost();
        });
    }


    /**
     * Checks exactly the box for the given option and unchecks the other two. This overrides the
     * toggle a CheckBox applies to itself when tapped, so one option stays selected.
     */
    private void updateData(int type) {
        data_type = type;
        ((CheckBox) layoutList.get(3)).setChecked(type == 0);
        ((CheckBox) layoutList.get(4)).setChecked(type == 1);
        ((CheckBox) layoutList.get(5)).setChecked(type == 2);
    }


    private void updateDataPost() {
        OkHttpUtils.post()
                .url("https://app.example/api_web/mine_updateSetUp.do")
                .addParams("is_show_level", data_type == 0 ? "1" : data_type == 1 ? "2" : "0")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String message) {
                        ToastHelper.showToast(message);
                        // Closes only after a successful save. On failure the page stays open with
                        // the choice kept, so the user can tap save again.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }
}
