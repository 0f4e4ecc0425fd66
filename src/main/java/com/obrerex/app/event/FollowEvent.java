/*
 * Carries a user id and a follow state as an event. The id getter returns the id passed through
 * TimeUtil.convertNumber rather than as stored.
 */
package com.obrerex.app.event;

import com.obrerex.app.util.TimeUtil;

/**
 * 关注刷新
 */
public class FollowEvent {
    private String user_id;
    private int is_follow;

    public FollowEvent(String user_id,int is_follow) {
        this.user_id = user_id;
        this.is_follow = is_follow;
    }

    public String getUser_id() {
        return TimeUtil.convertNumber(user_id);
    }

    public int getIs_follow() {
        return is_follow;
    }
}
