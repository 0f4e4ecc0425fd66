/*
 * Shows a dialog asking the user to accept the user agreement and privacy policy at login, with
 * the two document titles embedded in the message as tappable links. initView finds the views,
 * builds the styled message in initText and wires the two buttons. Each button calls the optional
 * OnLoginTipImpl callback and then dismisses the dialog. Tapping a link runs lookInfo, which posts
 * the current user id to one of two server endpoints and opens the returned title and content in
 * WebViewDetailsActivity.
 */
package com.app.login.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.login.R;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.bean.InitDataBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseCenterDialog;
import com.obrerex.app.util.ChatMessageSpannableStr;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 登录用户协议提示弹窗
 */
public class LoginTipsDialog extends BaseCenterDialog {

    /**
     * Used for resource lookups in initText, and as the context that later starts
     * WebViewDetailsActivity from the network callback.
     */
    private Context mContext;
    /**
     * Read when a button is tapped, not when the views are set up, so the listener may be
     * registered any time before the tap. It may also stay null, in which case both buttons only
     * dismiss.
     */
    private OnLoginTipImpl mClickImpl;

    private TextView tv_content, tv_cancel, tv_submit;

    public void setOnClickSubmitListener(OnLoginTipImpl impl) {
        mClickImpl = impl;
    }

    public LoginTipsDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_login_tip;
    }

    @Override
    public void initView() {
        tv_content = findViewById(R.id.tv_content);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);

        initText();

        // The callback runs before dismiss, so the listener sees the dialog still showing. Dismiss
        // happens even when no listener is set.
        tv_cancel.setOnClickListener(v -> {
            if (mClickImpl != null) {
                mClickImpl.onCancel();
            }
            this.dismiss();
        });

        tv_submit.setOnClickListener(v -> {
            if (mClickImpl != null) {
                mClickImpl.onAgree();
            }
            this.dismiss();
        });
    }

    /**
     * 初始化文字内容
     */
    private void initText() {
        // Joins black plain segments with two ClickableSpan segments. Each span overrides
        // updateDrawState to draw in color_2d96f1 with no underline. Its onClick passes 1 (user
        // agreement) or 2 (privacy policy) to lookInfo.
        CharSequence messageInfo = new ChatMessageSpannableStr.Builder()
                .append("欢迎使用“" + mContext.getString(com.obrerex.app.R.string.app_name) + "”app，我们非常重视您的个人信息和隐私保护。在您使用服务之前，请仔细阅读", ContextCompat.getColor(mContext, com.obrerex.app.R.color.black))
                .appendClick("《用户协议》", new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        lookInfo(1);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.color_2d96f1));
                        ds.setUnderlineText(false);
                    }
                })
                .append("和", ContextCompat.getColor(mContext, com.obrerex.app.R.color.black))
                .appendClick("《隐私政策》", new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        lookInfo(2);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.color_2d96f1));
                        ds.setUnderlineText(false);
                    }
                })
                .append("，我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。", ContextCompat.getColor(mContext, com.obrerex.app.R.color.black))
                .build().getMessageInfo();
        // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so both
        // links would render but never respond.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setText(messageInfo);
    }

    /**
     * 查看协议信息，1为用户协议，其他为隐私政策
     */
    private void lookInfo(int type) {
        // Drops a tap that RepeatClickUtil reports as a repeat, so a quick double tap does not
        // send two requests or open two pages.
        if (RepeatClickUtil.isDoubleClick()) {//重复点击
            return;
        }
        // Any type other than 1 selects the privacy endpoint, so lookInfo(2) and, for example,
        // lookInfo(0) load the same document.
        OkHttpUtils.post().url(type == 1 ?
                        "https://app.example/app_web/login_userAgreementData.do" :
                        "https://app.example/app_web/login_privacyAgreementData.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String extra) {
                        // The response is parsed into InitDataBean, and only its title and content
                        // are forwarded. The type extra is always the string "2".
                        InitDataBean data = GsonUtils.fromJson(result, InitDataBean.class);
                        Intent intent = new Intent();
                        intent.putExtra("type", "2");
                        intent.putExtra("title", data.getTitle());
                        intent.putExtra("content", data.getContent());
                        WebViewDetailsActivity.start(mContext, intent);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure the message is shown as a toast, and no page opens.
                        ToastHelper.showToast(msg);
                    }
                });
    }

    public interface OnLoginTipImpl {
        void onCancel();

        void onAgree();
    }

}
