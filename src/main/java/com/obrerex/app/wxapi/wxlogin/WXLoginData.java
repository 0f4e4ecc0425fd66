/*
 * Turns a WeChat authorization code into a user profile in two chained GET calls. getAccessToken
 * exchanges the code for an access token and openid, then calls getUserInfo with them. Both calls
 * go through request, which runs asynchronously on the shared OkHttp client and hands the body to
 * a step-specific OnBody parser. Any failure at either step shows a toast and the listener is not
 * called. Only a full success posts the parsed WxLoginUserBean to the main thread.
 */
package com.obrerex.app.wxapi.wxlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 微信登录数据：用授权 code 换 access_token，再取用户信息，结果在主线程交给 IWechatUser
 */
public class WXLoginData {

    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";
    private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo";

    private static WXLoginData instance;

    private final Context mContext;
    /**
     * OkHttp runs enqueue callbacks on its own background threads, so the final result is posted
     * through this main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one listener is held, and each call to setOnWechatUserListener replaces it. It should
     * be set before getAccessToken. If it is null when the result arrives, the profile is dropped.
     */
    private IWechatUser iWechatUser;

    private WXLoginData(Context context) {
        // Keeping the application context means the process-wide singleton holds no Activity.
        this.mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create one instance. Only the first caller's context
     * is used; later contexts are ignored.
     */
    public static synchronized WXLoginData getInstance(Context context) {
        if (instance == null) {
            instance = new WXLoginData(context);
        }
        return instance;
    }

    public void setOnWechatUserListener(IWechatUser iWechatUser) {
        this.iWechatUser = iWechatUser;
    }

    /**
     * 用授权 code 换取 access_token 与 openid，成功后取用户信息
     */
    public void getAccessToken(String code) {
        // HttpUrl's builder percent-encodes each query value, so the code is sent as given.
        HttpUrl url = HttpUrl.get(ACCESS_TOKEN_URL).newBuilder()
                .addQueryParameter("appid", WXShareOrLogin.APP_ID)
                .addQueryParameter("secret", WXShareOrLogin.APP_SECRET)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        request(url, new OnBody() {
            @Override
            public void onBody(String body) throws JSONException {
                JSONObject json = new JSONObject(body);
                String accessToken = json.optString("access_token");
                String openid = json.optString("openid");
                // A body without both values is taken as an error answer. Its errmsg, if any, is
                // added to the toast.
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openid)) {
                    fail(json.optString("errmsg"));
                    return;
                }
                getUserInfo(accessToken, openid);
            }
        });
    }

    /**
     * 取微信用户信息
     */
    private void getUserInfo(String accessToken, String openid) {
        HttpUrl url = HttpUrl.get(USER_INFO_URL).newBuilder()
                .addQueryParameter("access_token", accessToken)
                .addQueryParameter("openid", openid)
                .build();
        request(url, new OnBody() {
            @Override
            public void onBody(String body) throws JSONException {
                JSONObject json = new JSONObject(body);
                // A successful profile body carries no errcode, and an errcode of 0 also passes.
                // Only a non-zero errcode is treated as failure, for example
                // {"errcode":1,"errmsg":"x"} toasts "微信登录失败：x".
                if (json.has("errcode") && json.optInt("errcode") != 0) {
                    fail(json.optString("errmsg"));
                    return;
                }
                // Gson fills the bean by matching the JSON field names to the bean's field names.
                final WxLoginUserBean userBean = GsonUtils.fromJson(body, WxLoginUserBean.class);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the runnable runs on the main thread, not when
                        // the response arrived.
                        if (iWechatUser != null) {
                            iWechatUser.wechatUserInfo(userBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * GET 请求，走 OkHttpUtils 的同一个 OkHttpClient
     */
    private void request(HttpUrl url, final OnBody onBody) {
        Request request = new Request.Builder().url(url).get().build();
        // Using the client that OkHttpUtils already owns keeps these calls on the same
        // configuration and connection pool.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A non-2xx status or a missing body ends with the generic failure toast, and
                    // no parser runs.
                    if (!response.isSuccessful() || response.body() == null) {
                        fail(null);
                        return;
                    }
                    // The parser runs on OkHttp's callback thread, which is why success is handed
                    // to mainHandler.
                    onBody.onBody(response.body().string());
                } catch (JSONException | RuntimeException e) {
                    fail(null);
                } finally {
                    // Runs on every path, including the early return, so each response is closed
                    // exactly once here.
                    response.close();
                }
            }
        });
    }

    private void fail(String msg) {
        // An empty or null message gives the bare failure text. Otherwise the message follows a
        // colon.
        ToastHelper.showToast(mContext, TextUtils.isEmpty(msg) ? "微信登录失败" : "微信登录失败：" + msg);
    }

    /**
     * Lets each step parse its own body and signal bad JSON by throwing, while request handles
     * transport and status errors.
     */
    private interface OnBody {
        void onBody(String body) throws JSONException;
    }
}
