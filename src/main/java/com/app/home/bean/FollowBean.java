/*
 * Holds one followed user's display data, and the inner FollowUserData holds a list of such users.
 * The getters for the follow id and the vip flag return UtilMethod.convertNumber of the stored
 * string, and the rest return their fields as stored.
 */
package com.app.home.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

/**
 * 关注好友的信息
 */
public class FollowBean {
    private String follow_id;
    private String user_img;
    private String user_nickname;
    private String user_autograph;
    private String experience_level_logo;
    private String appellation_wear_logo;
    private String is_vip;
    private String vip_img;

    public String getFollow_id() {
        return UtilMethod.convertNumber(follow_id);
    }

    public String getUser_img() {
        return user_img;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_autograph() {
        return user_autograph;
    }

    public String getExperience_level_logo() {
        return experience_level_logo;
    }

    public String getAppellation_wear_logo() {
        return appellation_wear_logo;
    }

    public String getIs_vip() {
        return UtilMethod.convertNumber(is_vip);
    }

    public String getVip_img() {
        return vip_img;
    }

    /**
     * A non-static inner class, so creating one directly in code needs an enclosing FollowBean.
     * Its list is null until something assigns it.
     */
    public class FollowUserData{
        private List<FollowBean> followList;

        public List<FollowBean> getFollowList() {
            return followList;
        }
    }
}
