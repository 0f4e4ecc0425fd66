/*
 * Holds one user row for friend lists, and FriendUserData carries two separate lists of such rows,
 * userList and friendList. The user id and vip flag getters pass the stored string through
 * UtilMethod.convertNumber, and every other getter returns its field unchanged. There are no
 * setters.
 */
package com.app.home.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

/**
 * 添加好友列表的显示bean
 */
public class FriendBean {
    private String user_id;
    private String user_code;
    private String user_img;
    private String user_nickname;
    private String user_autograph;
    private String experience_level_logo;
    private String appellation_wear_logo;
    private String is_vip;
    private String vip_img;
    private String friend_name;//在"我的好友"才有，用于显示出来的名字
    private String is_game;//在"我的好友"才有，是否在游戏中，0-不是，1-在游戏中

    public String getUser_id() {
        return UtilMethod.convertNumber(user_id);
    }

    public String getUser_code() {
        return user_code;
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

    public String getFriend_name() {
        return friend_name;
    }

    /**
     * Unlike getIs_vip, this flag does not go through UtilMethod.convertNumber and comes back
     * exactly as stored.
     */
    public String getIs_game() {
        return is_game;
    }

    /**
     * Neither list is assigned anywhere in this class, so each one may be null on its own,
     * independently of the other.
     */
    public class FriendUserData{
        private List<FriendBean> userList;
        private List<FriendBean> friendList;

        public List<FriendBean> getFriendList() {
            return friendList;
        }

        public List<FriendBean> getUserList() {
            return userList;
        }
    }
}
