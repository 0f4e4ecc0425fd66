/*
 * Holds the WeChat profile fields that Gson fills from the userinfo response. Each field is set
 * from the JSON key with the same name, and a key absent from the body leaves its field null.
 */
package com.obrerex.app.wxapi.wxlogin;

/**
 * 微信用户信息（/sns/userinfo 返回）
 */
public class WxLoginUserBean {

    /**
     * unionid : 同一开放平台下各应用一致
     * openid : 本应用内的用户标识
     * nickname : 昵称
     * headimgurl : 头像地址
     */

    private String unionid;
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
