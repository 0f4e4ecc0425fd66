/*
 * Shows the user's privacy settings and changes them through the server. initData fetches the
 * current settings once, keeps them in privacyData, and paints the three switches and the two
 * summary labels. Each switch row flips a local flag and submits it through updateData. On
 * success, updateData repaints the switch; on failure, it restores the flag. The home page and
 * in-match record values are chosen on separate screens, which report back through a PrivacyEvent
 * handled in onGetMessage. The flags, privacyData and the views are shared between the network
 * callbacks and the click handlers.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.home.R;
import com.app.home.bean.PrivacyBean;
import com.app.home.event.PrivacyEvent;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//隐私设置界面
public class PrivacySetActivity extends BaseActivity {

    //用户个人主页 0-公开，1-仅好友可见，2-仅自己可见
    //局内战绩 0-公开，1-不上传，2-匿名
    //上传头像 0-不显示，1-显示
    //上传昵称 0-不显示，1-显示
    private ConstraintLayout cl_homepage, cl_ranking, cl_log, cl_user_img, cl_user_nickname, cl_push, cl_level;
    /**
     * Summary labels for privacy_home and privacy_inside. initData, updateData and onGetMessage
     * all rewrite them from the code value using the same mapping.
     */
    private TextView tv_homepage_content, tv_log_content;

    /**
     * Opens the screen with no extras; every value it shows is loaded from the server in initData.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PrivacySetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // The flag is set in a method the base class calls, and onGetMessage, this class's
        // EventBus subscriber, relies on event-bus registration being turned on.
        isRegisterEventBus = true;
        return R.layout.activity_privacy_set;
    }

    @Override
    public void initView() {
        setTitle("隐私设置");

        cl_homepage = findViewById(R.id.cl_homepage);
        cl_ranking = findViewById(R.id.cl_ranking);
        cl_log = findViewById(R.id.cl_log);
        cl_user_img = findViewById(R.id.cl_user_img);
        cl_user_nickname = findViewById(R.id.cl_user_nickname);
        cl_push = findViewById(R.id.cl_push);
        cl_level = findViewById(R.id.cl_level);

        tv_homepage_content = findViewById(R.id.tv_homepage_content);
        tv_log_content = findViewById(R.id.tv_log_content);
    }

    /**
     * Local state of the three switches, all false until initData finds them on. Each click flips
     * its flag before the request is sent, so the flag runs ahead of the server until the response
     * arrives.
     */
    private boolean isUserImg = false;
    private boolean isUserNickname = false;
    private boolean isPush = false;
    /**
     * Last known server settings. It stays null until initData succeeds, and until then the two
     * navigation rows that pass a current value ignore taps.
     */
    private PrivacyBean privacyData;

    /**
     * 获取隐私设置信息   0-公开 1-仅好友可见 2-仅自己可见
     */
    @Override
    public void initData() {
        // Posts user_id and IMEI. The response is parsed as a PrivacyDataBean, whose getPrivacy
        // holds the actual settings.
        OkHttpUtils.post().url("https://api.example/web/mine_getUserPrivacy.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String extra) {
                PrivacyBean.PrivacyDataBean privacy = GsonUtils.fromJson(result, PrivacyBean.PrivacyDataBean.class);
                privacyData = privacy.getPrivacy();

                // Switches are only ever turned on here. For "0", null or any other value, the
                // flag keeps its false default and the image stays as the layout sets it. Push is
                // read as a boolean, while logo and nickname are compared as strings.
                if ("1".equals(privacy.getPrivacy().getPrivacy_nickname())) {
                    isUserNickname = true;
                    // The switch image is the second child of each row; the click handlers pass
                    // the same child to updateData.
                    cl_user_nickname.getChildAt(1).setBackgroundResource(com.obrerex.app.R.mipmap.switch_true);
                }
                if ("1".equals(privacy.getPrivacy().getPrivacy_logo())) {
                    isUserImg = true;
                    cl_user_img.getChildAt(1).setBackgroundResource(com.obrerex.app.R.mipmap.switch_true);
                }
                if (privacy.getPrivacy().getPrivacy_push()) {
                    isPush = true;
                    cl_push.getChildAt(1).setBackgroundResource(com.obrerex.app.R.mipmap.switch_true);
                }

                // Maps "1" to friends only, "2" to only self, and everything else, null included,
                // to public. For example, a privacy_home of "2" shows 仅自己可见.
                tv_homepage_content.setText(TextUtils.equals("1", privacyData.getPrivacy_home()) ? "仅好友可见"
                        : TextUtils.equals("2", privacyData.getPrivacy_home()) ? "仅自己可见" : "公开");

                // Same shape for the in-match record: "1" is not uploaded, "2" is anonymous, and
                // any other value is public.
                tv_log_content.setText(TextUtils.equals("1", privacyData.getPrivacy_inside()) ? "不上传"
                        : TextUtils.equals("2", privacyData.getPrivacy_inside()) ? "匿名" : "公开");
            }

            @Override
            public void onFailure(String content, String extra) {
                // The screen keeps its defaults, and privacyData stays null, so the home page and
                // record rows do nothing when tapped.
                ToastHelper.showToast(content);
            }
        });

    }

    @Override
    public void initListener() {
        cl_homepage.setOnClickListener(v -> {
            // Needs privacyData because the current value is handed to the chooser, which
            // preselects it.
            if (RepeatClickUtil.isDoubleClick() || privacyData == null) return;
            PrivacySetHomePageActivity.start(mContext, privacyData.getPrivacy_home());
        });

        cl_ranking.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            // Passes no current value, so this row works before initData has returned.
            PrivacySetRankingActivity.start(mContext);
        });

        cl_log.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick() || privacyData == null) return;
            PrivacySetLogActivity.start(mContext, privacyData.getPrivacy_inside());
        });

        cl_user_img.setOnClickListener(v -> {
            // The toggles pass 200 to the repeat-click check, while the navigation rows use the
            // no-argument form.
            if (RepeatClickUtil.isDoubleClick(200)) return;
            // Flip first, then send the new value. For example, false becomes true, so "1" is
            // submitted with data_type 4.
            isUserImg = !isUserImg;
            updateData("privacy_logo", 4, isUserImg ? "1" : "0", cl_user_img.getChildAt(1));
        });

        cl_user_nickname.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick(200)) return;
            isUserNickname = !isUserNickname;
            updateData("privacy_nickname", 5, isUserNickname ? "1" : "0", cl_user_nickname.getChildAt(1));
        });

        cl_push.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick(200)) return;
            isPush = !isPush;
            // The request key here is is_push, while initData reads the value through
            // getPrivacy_push.
            updateData("is_push", 6, isPush ? "1" : "0", cl_push.getChildAt(1));
        });

        cl_level.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            LevelShowActivity.start(mContext);
        });
    }

    /**
     * 更新隐私设置信息
     * privacy_home          0-公开，1-仅好友可见，2-仅自己可见
     * privacy_inside        0-公开，1-不上传，2-匿名
     * privacy_logo          0-不显示，1-显示
     * privacy_nickname      0-不显示，1-显示
     *
     * @param data_type 类型 1-个人主页 3-局内战绩 4-头像 5-昵称 6-推送
     * @param data_val  提交的值
     */
    private void updateData(String key, int data_type, String data_val, View view) {
        // Both callbacks dismiss this indicator. key carries the field name and data_val its
        // value; data_type only chooses the branch taken in the callbacks.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/web/mine_updateUserPrivacy.do")
                .addParams(key, "" + data_val)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String extra) {
                // Each branch copies the accepted value into privacyData and updates the matching
                // view. Switch images follow the submitted value, not the flag; for example,
                // data_val "0" gives switch_false.
                loadingUtil.dismissLoading();

                if (data_type == 4) {
                    if (privacyData != null) privacyData.setPrivacy_logo("" + data_val);
                    view.setBackgroundResource(TextUtils.equals("1", data_val) ? com.obrerex.app.R.mipmap.switch_true : com.obrerex.app.R.mipmap.switch_false);
                } else if (data_type == 5) {
                    if (privacyData != null) privacyData.setPrivacy_nickname("" + data_val);
                    view.setBackgroundResource(TextUtils.equals("1", data_val) ? com.obrerex.app.R.mipmap.switch_true : com.obrerex.app.R.mipmap.switch_false);
                } else if (data_type == 6) {
                    if (privacyData != null) privacyData.setPrivacy_push("" + data_val);
                    view.setBackgroundResource(TextUtils.equals("1", data_val) ? com.obrerex.app.R.mipmap.switch_true : com.obrerex.app.R.mipmap.switch_false);
                } else if (data_type == 1) {
                    // Types 1 and 3 rewrite the summary labels with the same code-to-text mapping
                    // as initData.
                    privacyData.setPrivacy_home("" + data_val);
                    tv_homepage_content.setText(TextUtils.equals("1", data_val) ? "仅好友可见" :
                            TextUtils.equals("2", data_val) ? "仅自己可见" : "公开");
                } else if (data_type == 3) {
                    privacyData.setPrivacy_inside("" + data_val);
                    tv_log_content.setText(TextUtils.equals("1", data_val) ? "不上传"
                            : TextUtils.equals("2", data_val) ? "匿名" : "公开");
                }
            }

            @Override
            public void onFailure(String content, String extra) {
                loadingUtil.dismissLoading();
                // Puts the flag back to its value before the click; for example, a failed submit
                // of "1" sets it to false. The switch image was never changed, so it still matches
                // the restored flag.
                if (data_type == 4) {
                    isUserImg = !TextUtils.equals("1", data_val);
                } else if (data_type == 5) {
                    isUserNickname = !TextUtils.equals("1", data_val);
                } else if (data_type == 6) {
                    isPush = !TextUtils.equals("1", data_val);
                }
                ToastHelper.showToast(content);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PrivacyEvent message) {
        if (message.isIs_home()) {
            privacyData.setPrivacy_home(message.getValues());
            tv_homepage_content.setText(TextUtils.equals("1", message.getValues()) ? "仅好友可见"
                    : TextUtils.equals("2", message.getValues()) ? "仅自己可见" : "公开");
        } else if (message.isIs_inside()) {
            privacyData.setPrivacy_inside(message.getValues());
            tv_log_content.setText(TextUtils.equals("1", message.getValues()) ? "不上传"
                    : TextUtils.equals("2", message.getValues()) ? "匿名" : "公开");
        }

    }

}
