/*
 * Lets the user pick one of three home page visibility values and save it. The current value
 * arrives as the data_val extra and is parsed once in initView. layoutList holds the three rows at
 * indices 0 to 2 and their check boxes at 3 to 5; a tap on either selects that value through
 * updateData and shows the save button. Saving posts privacy_home and, on success, posts a
 * PrivacyEvent with is_home set before finishing, which PrivacySetActivity picks up.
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

public class PrivacySetHomePageActivity extends BaseActivity {

    /**
     * The selected value, 0 to 2 once set by a tap; it is the value the save request submits.
     */
    private int data_type = 0;
    private TextView tv_save;
    /**
     * Order matters, because updateData casts entries 3 to 5 to CheckBox.
     */
    private ArrayList<View> layoutList = new ArrayList<>();

    public static void start(Context context, String values) {
        Intent intent = new Intent(context, PrivacySetHomePageActivity.class);
        // Passed as a string code; initView turns it back into a number.
        intent.putExtra("data_val", values);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_set_home_page;
    }

    @Override
    public void initView() {
        setTitle("个人主页");

        layoutList.add(findViewById(R.id.cl_content1));
        layoutList.add(findViewById(R.id.cl_content2));
        layoutList.add(findViewById(R.id.cl_content3));
        layoutList.add(findViewById(R.id.cb_radio1));
        layoutList.add(findViewById(R.id.cb_radio2));
        layoutList.add(findViewById(R.id.cb_radio3));
        // The save button id comes from the shared library's resources, not this module's.
        tv_save = findViewById(com.obrerex.app.R.id.tv_end_add);

        int privacy_home = 0;
        try {
            // A missing extra or a non-numeric string throws, and the empty catch leaves 0, so the
            // public option is preselected.
            privacy_home = Integer.parseInt(getIntent().getStringExtra("data_val"));
        } catch (Exception e) {
        }
        updateData(privacy_home);
    }

    @Override
    public void initListener() {
        for (int i = 0; i < layoutList.size(); i++) {
            // Copied because the lambda needs an effectively final value. A check box index maps
            // back to its row, so index 4 gives 1, the same as index 1.
            int finalI = i;
            layoutList.get(i).setOnClickListener(v -> {
                updateData(finalI > 2 ? finalI - 3 : finalI);
                // Any tap, even one on the current value, makes the save button visible.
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
        // Sets the box for the chosen value and clears the other two, so the boxes act as a radio
        // group.
        data_type = position;
        ((CheckBox) layoutList.get(3)).setChecked(position == 0);
        ((CheckBox) layoutList.get(4)).setChecked(position == 1);
        ((CheckBox) layoutList.get(5)).setChecked(position == 2);
    }

    /**
     * 更新隐私设置信息
     */
    private void updateDataPost() {
        OkHttpUtils.post().url("https://api.example/web/mine_updateUserPrivacy.do")
                .addParams("privacy_home", "" + data_type)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String body, String extra) {
                // Hands the saved value to PrivacySetActivity, which updates its copy and label
                // without another request.
                EventBus.getDefault().post(new PrivacyEvent(true, false, "" + data_type));
                finish();
            }

            @Override
            public void onFailure(String content, String extra) {
                // The screen stays open with the choice intact, so saving can be tried again.
                ToastHelper.showToast(content);
            }
        });

    }
}
