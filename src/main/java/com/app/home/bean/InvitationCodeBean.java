/*
 * Holds a UserInfoBean plus three String values. Each of those three getters returns
 * TimeUtil.convertNumber of its stored string rather than the raw field, and there are no setters.
 */
package com.app.home.bean;

import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.util.TimeUtil;

public class InvitationCodeBean {
    private UserInfoBean userMap;
    private String user_num;
    private String reward_cost;
    private String invitation_reward_cost;

    public UserInfoBean getUserMap() {
        return userMap;
    }

    public String getUser_num() {
        return TimeUtil.convertNumber(user_num);
    }

    public String getReward_cost() {
        return TimeUtil.convertNumber(reward_cost);
    }

    public String getInvitation_reward_cost() {
        return TimeUtil.convertNumber(invitation_reward_cost);
    }
}
