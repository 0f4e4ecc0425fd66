/*
 * Settings screen: on load it fetches four sound switches, the app version label and a sign-out
 * prompt from the server, then lets each switch row change its setting remotely. Each switch keeps
 * a boolean that mirrors the server value. A click flips it at once and sends the new value. The
 * switch image is repainted only after the server accepts, and the boolean is rolled back on
 * failure. Other rows open sub-screens, the privacy agreement page, a local logout confirmation,
 * or an account cancellation dialog that calls the server before clearing the session.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.home.R;
import com.app.home.dialog.LogoutDialog;
import com.obrerex.app.BaseCore;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.bean.InitDataBean;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

//
// 设置页面
//
public class SetUpActivity extends BaseActivity {
    /**
     * Clickable rows. In the four switch rows (music, button, ticketing, coin), the child at index
     * 1 is the switch view whose background shows the on or off image.
     */
    private ConstraintLayout cl_music, cl_button, cl_ticketing, cl_coin, cl_operation, cl_privacy, cl_policy, cl_about, cl_cancellation, cl_level;

    private TextView iv_logout, tv_edition;

    /**
     * Local copies of the four switch states, false until initData sees "1" from the server; click
     * handlers flip them before sending the update, and updateUserData restores them if it fails.
     */
    private boolean numMusic = false, numButton = false, numTicketing = false, numCoin = false;

    /**
     * Prompt text from the settings response, shown in the cancellation dialog; it stays empty if
     * the dialog opens before the response arrives or if the request failed.
     */
    private String sign_out_prompt = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, SetUpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_up;
    }

    @Override
    public void initView() {
        setTitle("设置");
        cl_music = findViewById(R.id.cl_music);
        cl_button = findViewById(R.id.cl_button);
        cl_ticketing = findViewById(R.id.cl_ticketing);
        cl_coin = findViewById(R.id.cl_coin);
        cl_operation = findViewById(R.id.cl_operation);
        cl_privacy = findViewById(R.id.cl_privacy);
        cl_policy = findViewById(R.id.cl_policy);
        cl_about = findViewById(R.id.cl_about);
        cl_cancellation = findViewById(R.id.cl_cancellation);
        cl_level = findViewById(R.id.cl_level);
        iv_logout = findViewById(R.id.iv_logout);
        tv_edition = findViewById(R.id.tv_edition);
    }

    @Override
    public void initData() {
        // Loads the current settings for the logged-in user, identified by user id and IMEI.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_getSetUp.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String message) {
                        UserInfoBean bean = GsonUtils.fromJson(json, UserInfoBean.class);
                        // Only the exact string "1" counts as on; any other value, including null,
                        // leaves the flag false and the switch with its layout background. Each of
                        // the four checks follows this pattern.
                        if (TextUtils.equals("1", bean.getUser_game_music())) {
                            numMusic = true;
                            cl_music.getChildAt(1).setBackgroundResource(com.obrerex.app.R.mipmap.switch_true);
                        }
                        if (TextUtils.equals("1", bean.getUser_button_sound())) {
                            numButton = true;
                            cl_button.getChildAt(1).setBackgroundResource(com.obrerex.app.R.mipmap.switch_true);
                        }
                        if (TextUtils.equals("1", bean.getUser_game_sound())) {
                            numTicketing = true;
                            cl_ticketing.getChildAt(1).setBackgroundResource(com.obrerex.app.R.mipmap.switch_true);
                        }
                        if (TextUtils.equals("1", bean.getUser_coin_sound())) {
                            numCoin = true;
                            cl_coin.getChildAt(1).setBackgroundResource(com.obrerex.app.R.mipmap.switch_true);
                        }
                        // The version gets a V prefix, so a value of 1.2 displays as V1.2.
                        tv_edition.setText("V" + bean.getAndroid_version());
                        sign_out_prompt = bean.getSign_out_prompt();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure the switches keep their defaults, the version label is
                        // unchanged and the prompt stays empty.
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {
        // Logout here is local only; loginOut asks for confirmation and makes no request.
        iv_logout.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            loginOut();
        });

        // The four switch rows share one pattern: flip the flag first, then pass the server key,
        // new value and switch view to updateUserData. They pass 200 to the repeat-click check,
        // while the navigation rows use the no-argument form.
        cl_music.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick(200))
                return;
            numMusic = !numMusic;
            updateUserData("user_game_music", numMusic, cl_music.getChildAt(1));
        });

        cl_button.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick(200))
                return;
            numButton = !numButton;
            updateUserData("user_button_sound", numButton, cl_button.getChildAt(1));
        });

        cl_ticketing.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick(200))
                return;
            numTicketing = !numTicketing;
            // The ticketing row uses the user_game_sound key, the same field initData reads for
            // it. The key must also match a case in updateUserData's failure switch, or the flag
            // is not restored.
            updateUserData("user_game_sound", numTicketing, cl_ticketing.getChildAt(1));
        });

        cl_coin.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick(200))
                return;
            numCoin = !numCoin;
            updateUserData("user_coin_sound", numCoin, cl_coin.getChildAt(1));
        });

        cl_policy.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            lookInfo();
        });

        cl_about.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            AboutUsActivity.start(mContext);
        });

        // The cancellation row goes through logoutData, which asks the server before clearing the
        // session, unlike the logout button.
        cl_cancellation.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            logoutData();
        });

        cl_operation.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            OperationActivity.start(mContext);
        });

        cl_privacy.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            PrivacySetActivity.start(mContext);
        });

        cl_level.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            LevelShowActivity.start(mContext);
        });

    }

    private void logoutData() {
        LogoutDialog logoutDialog = new LogoutDialog(mContext, sign_out_prompt);
        logoutDialog.show();
        logoutDialog.setOnClickDialogListener(new LogoutDialog.OnClickDialogImg() {
            @Override
            public void onSubmit() {
                // Runs only after the user confirms in the dialog.
                OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_updateLogout.do")
                        .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                        .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                        .build().execute(new MyCallback() {
                            @Override
                            public void onSuccess(String json, String message) {
                                // On success the server message is toasted, then local login state
                                // is cleared and the login screen is opened by its route path.
                                ToastHelper.showToast(message);
                                UserInfoConfig.getInstance().loginOut();
                                BaseCore.startActivity("/login/LoginActivity");
                            }

                            // Failure shows nothing, and the user stays logged in on this screen.
                            @Override
                            public void onFailure(String msg, String code) {
                            }
                        });
            }
        });

    }

    // 退出登录
    private void loginOut() {
        PublicTipDialog publicTipDialog = new PublicTipDialog(mContext, "温馨提示", "确定要退出登录吗？", "取消", "退出");
        publicTipDialog.show();
        publicTipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSubmit() {
                // Clears local login state and routes to the login screen without any request;
                // cancel does nothing here.
                UserInfoConfig.getInstance().loginOut();
                BaseCore.startActivity("/login/LoginActivity");
            }
        });
    }

    /**
     * Sends one switch change and reconciles the UI with the result. key names the server field,
     * boo is the already-flipped value sent as "1" or "0", and rootView is the switch image. The
     * image changes only on success; on failure the flag is reset to !boo, its value before the
     * click. Example: music is off, a click sets numMusic true and sends user_game_music=1; if
     * that fails, numMusic returns to false and the image, never changed, still shows off.
     */
    private void updateUserData(String key, boolean boo, View rootView) {
        // The loading indicator is dismissed on both callback paths.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_updateSetUp.do")
                .addParams(key, boo ? "1" : "0")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String message) {
                        loadingUtil.dismissLoading();
                        if (boo) {
                            rootView.setBackgroundResource(com.obrerex.app.R.mipmap.switch_true);
                        } else {
                            rootView.setBackgroundResource(com.obrerex.app.R.mipmap.switch_false);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        loadingUtil.dismissLoading();
                        // key selects which flag to restore, so every key passed in from the
                        // listeners needs a case here.
                        switch (key) {
                            case "user_game_music":
                                numMusic = !boo;
                                break;
                            case "user_button_sound":
                                numButton = !boo;
                                break;
                            case "user_game_sound":
                                numTicketing = !boo;
                                break;
                            case "user_coin_sound":
                                numCoin = !boo;
                                break;
                        }
                        ToastHelper.showToast(msg);
                    }
                });
    }

    /**
     * Fetches the privacy agreement title and content and opens them in WebViewDetailsActivity
     * with type "2"; on failure only a toast is shown.
     */
    private void lookInfo() {
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/login_privacyAgreementData.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String message) {
                        loadingUtil.dismissLoading();
                        InitDataBean bean = GsonUtils.fromJson(json, InitDataBean.class);
                        Intent intent = new Intent();
                        intent.putExtra("type", "2");
                        intent.putExtra("title", bean.getTitle());
                        intent.putExtra("content", bean.getContent());
                        WebViewDetailsActivity.start(SetUpActivity.this.mContext, intent);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
    }

}
