/*
 * Starts WeChat's authorization login by sending a SendAuth request through the SDK. A missing
 * WeChat client shows a toast instead. The answer does not come back here; the SDK delivers it to
 * WXEntryActivity. The class is a process-wide singleton that keeps only the application context.
 */
package com.obrerex.app.wxapi.wxlogin;

import android.content.Context;

import com.obrerex.app.util.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录：拉起微信授权，授权结果由 WXEntryActivity 收到后以 LoginEvent 发出
 */
public class WXShareOrLogin {

    /**
     * 微信开放平台应用（占位，发布前替换为真实值）
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    private static WXShareOrLogin instance;

    private final Context mContext;

    private WXShareOrLogin(Context context) {
        // 单例存活于整个进程，只持有 Application Context
        this.mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls share one instance. Later calls ignore their context
     * argument.
     */
    public static synchronized WXShareOrLogin getInstance(Context context) {
        if (instance == null) {
            instance = new WXShareOrLogin(context);
        }
        return instance;
    }

    /**
     * 发起微信授权登录
     */
    public void loginToWeiXin() {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
        // The app is registered with the SDK before sendReq, on every login attempt.
        api.registerApp(APP_ID);
        // Without the client installed no request is sent, and the toast is the only outcome.
        if (!api.isWXAppInstalled()) {
            ToastHelper.showToast(mContext, "您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what the later profile request in WXLoginData needs.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        api.sendReq(req);
    }
}
