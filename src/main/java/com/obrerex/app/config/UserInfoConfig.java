/*
 * Keeps the signed-in user's profile, token and device identifier in shared preferences through
 * one lazily created instance. Call init with a Context before anything else, because every read
 * and write passes mContext to the preference helper. The profile is stored as JSON under
 * AppConfig.USER_SP and parsed again on each read.
 */
package com.obrerex.app.config;

import android.content.Context;
import android.text.TextUtils;

import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.util.ActivityUtils;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.PhoneUtils;
import com.obrerex.app.util.XPreferencesUtils;

import java.io.Serializable;

public class UserInfoConfig implements Serializable {

    private Context mContext;


    public void init(Context application) {
        this.mContext = application;
    }

    /**
     * UserInfoConfig
     */
    private static UserInfoConfig sUserInfo;

    /**
     * Synchronized lazy creation yields one shared instance across threads, but that instance
     * still has no Context until init runs.
     */
    public static synchronized com.obrerex.app.config.UserInfoConfig getInstance() {
        if (sUserInfo == null) {
            sUserInfo = new com.obrerex.app.config.UserInfoConfig();
        }
        return sUserInfo;
    }

    public boolean isLogin() {
        // Parses the stored JSON twice. Returns true only when a profile exists and its user_id is
        // non-empty.
        return getUserInfo() != null && !TextUtils.isEmpty(getUserInfo().getUser_id());
    }

    public void loginOut() {
        // Removes only the profile entry, so the token and the cached identifier remain stored.
        XPreferencesUtils.remove(mContext, AppConfig.USER_SP);
        ActivityUtils.getInstance().finishAllActivity();
    }


    public void setUserInfo(UserInfoBean userInfo) {
        XPreferencesUtils.saveString(
                mContext,
                AppConfig.USER_SP,
                GsonUtils.toJson(userInfo));
    }

    public UserInfoBean getUserInfo() {
        String json = XPreferencesUtils.getStringValue(mContext, AppConfig.USER_SP, null);
        // Returns null when no profile was saved, which is why getUserId and getUserCode check
        // isLogin first.
        return json != null ? GsonUtils.fromJson(json, UserInfoBean.class) : null;
    }


    public void setToken(String token) {
        XPreferencesUtils.saveString(mContext, AppConfig.USER_TOKEN, token);
    }

    public String getToken() {
        return XPreferencesUtils.getStringValue(mContext, AppConfig.USER_TOKEN, "");
    }

    public String getUserId(){
        // Appending "" turns the id into a String. When logged out the result is "" rather than
        // null.
        return isLogin() ? getUserInfo().getUser_id() + "" : "";
    }

    public String getUserCode() {
        return isLogin() ? getUserInfo().getUser_code() + "" : "";
    }

    public String getIMEI() {
        String imei = XPreferencesUtils.getStringValue(mContext, AppConfig.USER_IMEI, "");
        // On the first call, asks PhoneUtils for the device info and saves it, so later calls
        // return the stored value.
        if (TextUtils.isEmpty(imei)) {
            imei = PhoneUtils.getDeviceInfo(mContext);
            XPreferencesUtils.saveString(mContext, AppConfig.USER_IMEI, imei);
        }
        return imei;
    }
}
