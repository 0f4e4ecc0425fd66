/*
 * Login screen that gates an external login behind the user's agreement to two policy texts. On
 * first launch a tips dialog must be accepted before the login controls appear. After that, the
 * user ticks the agreement and taps the login button, and the flow resumes only when a LoginEvent
 * arrives. onGetMessage exchanges that event's code for user data through WXLoginData, wechatLogin
 * sends it to the server, and loginBool either opens the home route or restores the controls.
 * showTip and the loading indicator keep the controls hidden while a request is in flight.
 */
package com.app.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.app.login.R;
import com.app.login.dialog.LoginTipsDialog;
import com.obrerex.app.BaseCore;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.bean.InitDataBean;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.LoginEvent;
import com.obrerex.app.util.ChatMessageSpannableStr;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.PhoneUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.XPreferencesUtils;
import com.obrerex.app.view.MyCallback;
import com.obrerex.app.wxapi.wxlogin.IWechatUser;
import com.obrerex.app.wxapi.wxlogin.WXLoginData;
import com.obrerex.app.wxapi.wxlogin.WXShareOrLogin;
import com.obrerex.app.wxapi.wxlogin.WxLoginUserBean;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {
    private ImageView selectIv;
    private TextView tv_wx_login;
    private LinearLayout ll_login;
    /**
     * Agreement state flipped by both the check icon and the first text span. The login button
     * refuses to proceed while it is false.
     */
    private boolean isAgree = false;
    private TextView protocolTv;
    private ImageView iv_logo;

    /**
     * 获取布局文件
     */
    @Override
    public int getLayoutId() {
        // Turns on isRegisterEventBus alongside the layout lookup. onGetMessage below is an
        // EventBus subscriber for LoginEvent.
        isRegisterEventBus = true;
        return R.layout.activity_login;
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        selectIv = findViewById(R.id.iv_select);
        tv_wx_login = findViewById(R.id.tv_wx_login);
        ll_login = findViewById(R.id.ll_login);
        protocolTv = findViewById(R.id.tv_protocol);
        iv_logo = findViewById(R.id.iv_logo);
        // Loads the shared app logo, passing 10 dp converted to pixels.
        ImageUtil.setImg(mContext, iv_logo,
                com.obrerex.app.R.mipmap.app_logo,
                ScreenUtil.dip2px(10.0F));
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Builds one line of text from three clickable spans and one plain span. Tapping the lead
        // phrase toggles agreement like the check icon, and the two titles open documents 1 and 2
        // through lookInfo.
        CharSequence messageInfo = new ChatMessageSpannableStr.Builder().
                appendClick("我已阅读并同意", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        changeSelect();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.color_666666));
                        // ClickableSpan underlines and recolours by default, so the lead phrase is
                        // forced back to grey with no underline.
                        ds.setUnderlineText(false);
                    }
                }).
                appendClick("《用户协议》", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        lookInfo(1);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Document titles are drawn in the link blue, still without underline.
                        ds.setColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.color_2488FF));
                        ds.setUnderlineText(false);
                    }
                }).
                append("和", ContextCompat.getColor(mContext, com.obrerex.app.R.color.color_666666)).
                appendClick("《隐私政策》", new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        lookInfo(2);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.color_2488FF));
                        ds.setUnderlineText(false);
                    }
                }).
                build().getMessageInfo();
        // A transparent highlight stops a tapped span from flashing a background colour.
        protocolTv.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it their onClick
        // never fires.
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        protocolTv.setText(messageInfo);
        enterHomeActivity();

    }

    private void enterHomeActivity() {
        // The preference defaults to true, so a fresh install hides the controls and shows
        // LoginTipsDialog. Only onAgree stores false, so leaving without agreeing shows the dialog
        // again next time.
        if (XPreferencesUtils.getBooleanValue(this, "user_first_login", true)) {
            showTip(false);
            LoginTipsDialog loginTipsDialog = new LoginTipsDialog(this);
            loginTipsDialog.show();
            loginTipsDialog.setOnClickSubmitListener(new LoginTipsDialog.OnLoginTipImpl() {

                @Override
                public void onAgree() {
                    XPreferencesUtils.saveBoolean(LoginActivity.this, "user_first_login", false);
                    showTip(true);
                }

                @Override
                public void onCancel() {
                    // Declining the tips closes the login screen without any login.
                    LoginActivity.this.finish();
                }
            });
        } else {
            showTip(true);
        }
    }

    /**
     * 初始化事件
     */
    @Override
    public void initListener() {
        selectIv.setOnClickListener(view -> changeSelect());

        tv_wx_login.setOnClickListener(view -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }

            // A double tap is dropped first. Login is then refused until the agreement is ticked.
            if (!isAgree) {
                ToastHelper.showToast("请阅读并同意协议");
                return;
            }

            // Starts the external login. This activity continues only when a LoginEvent reaches
            // onGetMessage.
            WXShareOrLogin.getInstance(LoginActivity.this).loginToWeiXin();
        });

    }

    /**
     * type 1 fetches the user agreement and any other value fetches the privacy policy. Both
     * replies are read for a title and content.
     */
    private void lookInfo(int type) {
        loadingUtil.showLoading();
        OkHttpUtils.post()
                .url(type == 1 ? "https://api.game.example/app_web/login_userAgreementData.do" :
                        "https://api.game.example/app_web/login_privacyAgreementData.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                InitDataBean initDataBean = GsonUtils.fromJson(result, InitDataBean.class);
                Intent intent = new Intent();
                // Opens WebViewDetailsActivity in mode "2" with the fetched text. The loader is
                // not dismissed on this path; onStop clears it once this screen is covered.
                intent.putExtra("type", "2");
                intent.putExtra("title", initDataBean.getTitle());
                intent.putExtra("content", initDataBean.getContent());
                WebViewDetailsActivity.start(mContext, intent);
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void wechatLogin(WxLoginUserBean weChatPayBean) {
        // Stops only when both unionid and openid are empty; either one is enough to continue.
        if (TextUtils.isEmpty(weChatPayBean.getUnionid()) && TextUtils.isEmpty(weChatPayBean.getOpenid())) {
            ToastHelper.showToast("登录失败！！！");
            return;
        }
        // The controls stay hidden and the loader shown for the whole request, so the button
        // cannot be tapped again meanwhile.
        showTip(false);
        loadingUtil.showLoading();
        // All login fields travel as one JSON string under "mapStr", with type "1" inside the map.
        // IMEI is also sent as its own parameter.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("user_union_id", weChatPayBean.getUnionid());
        params.put("user_openid", weChatPayBean.getOpenid());
        params.put("user_nickname", weChatPayBean.getNickname());
        params.put("user_img", weChatPayBean.getHeadimgurl());
        params.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        params.put("ua", WebSettings.getDefaultUserAgent(mContext));
        params.put("baiduimei", PhoneUtils.deviceId(mContext));
        OkHttpUtils.post()
                .url("https://api.game.example/app_web/login_register_wechat.do")
                .addParams("mapStr", GsonUtils.toJson(params))
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                UserInfoBean userInfoBean = GsonUtils.fromJson(result, UserInfoBean.class);
                // The user info is stored in UserInfoConfig before loginBool looks at its status,
                // whatever that status is.
                UserInfoConfig.getInstance().setUserInfo(userInfoBean);
                loginBool(userInfoBean);
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
                // Restores the controls so the user can retry.
                showTip(true);
            }
        });
    }

    /**
     * true shows the controls and also ends the loader. false only hides them, so callers show the
     * loader themselves.
     */
    private void showTip(boolean boo) {
        if (boo) {
            ll_login.setVisibility(View.VISIBLE);
            tv_wx_login.setVisibility(View.VISIBLE);
            loadingUtil.dismissLoading();
        } else {
            ll_login.setVisibility(View.GONE);
            tv_wx_login.setVisibility(View.GONE);
        }
    }

    private void loginBool(UserInfoBean info) {
        // Only zt "2" counts as success: it opens the home route, finishes this activity and
        // returns before the controls come back. "0", "1", "3" and "5" show the same error toast.
        // Any other value, say "4", shows nothing, and every non-"2" case ends in showTip(true).
        if ("2".equals(info.getZt())) {
            BaseCore.startActivity("/home/HomeActivity");
            finish();
            return;
        } else if ("1".equals(info.getZt())) {
            ToastHelper.showToast("未知错误");
        } else if ("0".equals(info.getZt())) {
            ToastHelper.showToast("未知错误");
        } else if ("5".equals(info.getZt())) {
            ToastHelper.showToast("未知错误");
        } else if ("3".equals(info.getZt())) {
            ToastHelper.showToast("未知错误");
        }
        showTip(true);
    }

    private void changeSelect() {
        // Shared by the check icon and the lead text span; the icon swaps between the ticked and
        // unticked images to match isAgree.
        isAgree = !isAgree;
        if (isAgree) {
            selectIv.setImageResource(com.obrerex.app.R.mipmap.radio_gou);
        } else {
            selectIv.setImageResource(com.obrerex.app.R.mipmap.check_false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears any loader still showing from lookInfo or a pending login when the screen leaves
        // view.
        loadingUtil.dismissLoading();
    }

    /**
     * Delivered on the main thread. Requests the access token for the event's code, then sets the
     * listener that forwards the resulting user data to wechatLogin; the listener is set again on
     * every event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LoginEvent event) {
        WXLoginData.getInstance(LoginActivity.this).getAccessToken(event.getCode());
        WXLoginData.getInstance(LoginActivity.this).setOnWechatUserListener(new IWechatUser() {
            @Override
            public void wechatUserInfo(WxLoginUserBean wechatData) {
                wechatLogin(wechatData);
            }
        });
    }

}
