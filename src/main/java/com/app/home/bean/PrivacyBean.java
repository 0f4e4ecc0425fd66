/*
 * Holds a user's privacy settings as String fields, each with a getter and a setter, and
 * PrivacyDataBean wraps one instance. Every getter passes its stored string through
 * UtilMethod.convertNumber, so values read back are the helper's results, while the setters store
 * raw strings. The push setting breaks this pattern: its accessors are named getPrivacy_push and
 * setPrivacy_push, and the setter takes a String while the getter returns a boolean.
 */
package com.app.home.bean;

import android.text.TextUtils;

import com.obrerex.app.util.UtilMethod;

/**
 * 隐私设置
 */
public class PrivacyBean {

    private String privacy_home;//主页置顶
    private String privacy_inside;//是否进入厅内，1-允许，2-取消
    private String privacy_logo;//隐私标识
    private String privacy_nickname;//隐私昵称
    private String privacy_mali;//麻里
    private String privacy_caipiao;//财票
    private String privacy_fuchi;//腐蚀
    private String privacy_renqi;//人气
    private String privacy_shouneng;//受能
    private String privacy_caifu;//财富
    private String privacy_pk;//拼口才
    private String is_push;//是否接收推送，1-接收，0-不接收

    /**
     * All eleven privacy getters follow this form, passing the stored string through
     * UtilMethod.convertNumber before returning it.
     */
    public String getPrivacy_home() {
        return UtilMethod.convertNumber(privacy_home);
    }

    public String getPrivacy_inside() {
        return UtilMethod.convertNumber(privacy_inside);
    }

    public String getPrivacy_logo() {
        return UtilMethod.convertNumber(privacy_logo);
    }

    public String getPrivacy_nickname() {
        return UtilMethod.convertNumber(privacy_nickname);
    }

    public String getPrivacy_mali() {
        return UtilMethod.convertNumber(privacy_mali);
    }

    public String getPrivacy_caipiao() {
        return UtilMethod.convertNumber(privacy_caipiao);
    }

    public String getPrivacy_fuchi() {
        return UtilMethod.convertNumber(privacy_fuchi);
    }

    public String getPrivacy_renqi() {
        return UtilMethod.convertNumber(privacy_renqi);
    }

    public String getPrivacy_shouneng() {
        return UtilMethod.convertNumber(privacy_shouneng);
    }

    public String getPrivacy_caifu() {
        return UtilMethod.convertNumber(privacy_caifu);
    }

    public String getPrivacy_pk() {
        return UtilMethod.convertNumber(privacy_pk);
    }

    public void setPrivacy_home(String privacy_home) {
        this.privacy_home = privacy_home;
    }

    public void setPrivacy_inside(String privacy_inside) {
        this.privacy_inside = privacy_inside;
    }

    public void setPrivacy_logo(String privacy_logo) {
        this.privacy_logo = privacy_logo;
    }

    public void setPrivacy_nickname(String privacy_nickname) {
        this.privacy_nickname = privacy_nickname;
    }

    public void setPrivacy_mali(String privacy_mali) {
        this.privacy_mali = privacy_mali;
    }

    public void setPrivacy_caipiao(String privacy_caipiao) {
        this.privacy_caipiao = privacy_caipiao;
    }

    public void setPrivacy_fuchi(String privacy_fuchi) {
        this.privacy_fuchi = privacy_fuchi;
    }

    public void setPrivacy_renqi(String privacy_renqi) {
        this.privacy_renqi = privacy_renqi;
    }

    public void setPrivacy_shouneng(String privacy_shouneng) {
        this.privacy_shouneng = privacy_shouneng;
    }

    public void setPrivacy_caifu(String privacy_caifu) {
        this.privacy_caifu = privacy_caifu;
    }

    public void setPrivacy_pk(String privacy_pk) {
        this.privacy_pk = privacy_pk;
    }

    /**
     * True only when the converted value equals "1". If the helper returns null, TextUtils.equals
     * compares it with "1" and gives false, and so does any other string.
     */
    public boolean getPrivacy_push() {
        return TextUtils.equals("1",UtilMethod.convertNumber(is_push));
    }

    /**
     * Takes the raw String, not a boolean, so enabling push means storing a string whose converted
     * form is exactly "1".
     */
    public void setPrivacy_push(String is_push) {
        this.is_push = is_push;
    }

    /**
     * A static nested wrapper. Its single PrivacyBean is null until assigned, and it has no
     * setter.
     */
    public static class PrivacyDataBean{
        private PrivacyBean privacy;

        public PrivacyBean getPrivacy() {
            return privacy;
        }
    }
}
