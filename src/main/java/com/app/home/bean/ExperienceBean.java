/*
 * Holds one experience level as read-only values, plus nested holders for the level list, a user's
 * level progress and the rewards attached to a level. ExperienceData groups a list of
 * ExperienceBean levels with an ExperienceUserData and two text fields, and each level in turn
 * carries its own list of RewardContentData. Apart from setZt, none of these classes has a setter,
 * so their values are only read through getters. The three nested classes are non-static inner
 * classes, so creating one directly in Java code needs an enclosing ExperienceBean instance.
 */
package com.app.home.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class ExperienceBean {
    private String zt;
    private String experience_level_id;
    private String experience_level_logo;
    private String experience_level_name;
    private String experience_level_experience;

    /**
     * Stays null if never assigned, because Java gives object fields no other default, so check it
     * before iterating.
     */
    private List<RewardContentData> rewardcontentList;

    /**
     * Unlike the other getters here, the level id goes through UtilMethod.convertNumber, so
     * callers receive that helper's result rather than the stored string.
     */
    public String getExperience_level_id() {
        return UtilMethod.convertNumber(experience_level_id);
    }

    public String getExperience_level_logo() {
        return experience_level_logo;
    }

    public String getExperience_level_name() {
        return experience_level_name;
    }

    public String getExperience_level_experience() {
        return experience_level_experience;
    }


    public String getZt() {
        return zt;
    }

    public List<RewardContentData> getRewardcontentList() {
        return rewardcontentList;
    }

    public void setZt(String zt) {
        this.zt = zt;
    }

    public class RewardContentData{
        private String reward_name;

        public String getReward_name() {
            return reward_name;
        }
    }

    /**
     * The counter fields experience_cumulative_value, now_num and next_num are ints, so an absent
     * value reads as 0, while every String field reads as null.
     */
    public class ExperienceUserData{
        private String user_nickname;
        private String user_img;
        private String is_vip;
        private String vip_overdue;
        private String experience_level_id;
        private int experience_cumulative_value;
        private String experience_level_logo;
        private String appellation_wear_logo;
        private String vip_img;
        private String now_level;
        private String next_level;
        private int now_num;
        private String now_name;
        private int next_num;
        private String next_name;

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getVip_overdue() {
            return vip_overdue;
        }

        public String getExperience_level_id() {
            return experience_level_id;
        }

        public int getExperience_cumulative_value() {
            return experience_cumulative_value;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        public String getVip_img() {
            return vip_img;
        }

        public String getNow_level() {
            return now_level;
        }

        public String getNext_level() {
            return next_level;
        }

        public int getNow_num() {
            return now_num;
        }

        public String getNow_name() {
            return now_name;
        }

        public int getNext_num() {
            return next_num;
        }

        public String getNext_name() {
            return next_name;
        }
    }

    /**
     * experienceList holds ExperienceBean entries, and each of those can carry its own
     * rewardcontentList, which gives a two-level nesting of lists.
     */
    public class ExperienceData{
        private List<ExperienceBean> experienceList;
        private String explain;
        private String tip;
        private ExperienceUserData user;

        public ExperienceUserData getUser() {
            return user;
        }

        public List<ExperienceBean> getExperienceList() {
            return experienceList;
        }

        public String getExplain() {
            return explain;
        }

        public String getTip() {
            return tip;
        }
    }
}
