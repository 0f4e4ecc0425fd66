/*
 * Callback through which WXLoginData hands over the fetched WeChat user profile.
 */
package com.obrerex.app.wxapi.wxlogin;

/**
 * 微信用户信息回调（主线程）
 */
public interface IWechatUser {
    void wechatUserInfo(WxLoginUserBean wechatData);
}
