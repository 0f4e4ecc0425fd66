/*
 * Mutable payload posted over EventBus to tell list screens that a post's counts or a user's state
 * changed. Subscribers pick their action from data_type: CommunityGiftFragment reloads on 2 and
 * CommunityCommentFragment on 3. Every String getter passes its field through
 * UtilMethod.convertNumber instead of returning it as set, while like_list and post_info are
 * returned as stored. Senders fill only the fields their type needs; the comment deletion sets
 * data_type, post_id and post_comment and leaves the rest null.
 */
package com.app.home.event;

import com.app.home.bean.CommunityBean;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class CommunityDataEvent {

    // 事件类型：2礼物列表刷新，3社区评论刷新
    private int data_type;
    private String post_id;
    private String is_like;
    private String post_like;
    private List<UserInfoBean> like_list;
    private String post_comment;
    private String user_code;
    private String is_follow;
    private String shield_type;
    private CommunityBean.CommunityItemBean post_info;

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public String getPost_id() {
        return UtilMethod.convertNumber(post_id);
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getIs_like() {
        return UtilMethod.convertNumber(is_like);
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getPost_like() {
        return UtilMethod.convertNumber(post_like);
    }

    public void setPost_like(String post_like) {
        this.post_like = post_like;
    }

    /**
     * Returned as the same list reference that was set, so a change made by one subscriber is seen
     * by every other holder of the event.
     */
    public List<UserInfoBean> getLike_list() {
        return like_list;
    }

    public void setLike_list(List<UserInfoBean> like_list) {
        this.like_list = like_list;
    }

    public String getPost_comment() {
        return UtilMethod.convertNumber(post_comment);
    }

    public void setPost_comment(String post_comment) {
        this.post_comment = post_comment;
    }

    public String getUser_code() {
        return UtilMethod.convertNumber(user_code);
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getIs_follow() {
        return UtilMethod.convertNumber(is_follow);
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    /**
     * Returned as the stored object, not read through convertNumber like the String fields.
     */
    public CommunityBean.CommunityItemBean getPost_info() {
        return post_info;
    }

    public void setPost_info(CommunityBean.CommunityItemBean post_info) {
        this.post_info = post_info;
    }

    public String getShield_type() {
        return UtilMethod.convertNumber(shield_type);
    }

    public void setShield_type(String shield_type) {
        this.shield_type = shield_type;
    }
}
