/*
 * Holds a ranking response: an explanatory text, the ranked entries as RankingListMap objects and
 * the current user's UserInfoBean. Nothing in these classes assigns their fields, so each getter
 * returns null or 0 until the object is filled from outside the class. The types carry no
 * behaviour beyond exposing those values.
 */
package com.app.home.bean;

import com.obrerex.app.bean.UserInfoBean;

import java.util.List;

public class RankingBean {
    private String explain;
    private List<RankingListMap> rank_list;
    private UserInfoBean user_info;

    public List<RankingListMap> getRank_list() {
        return rank_list;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public String getExplain() {
        return explain;
    }

    /**
     * One ranked entry. It is static, so it can be created without a RankingBean instance, and
     * every field is read through its getter with no conversion applied.
     */
    public static class RankingListMap {
        private String appellation_wear_logo;
        private String experience_level_logo;
        private int is_game;
        private int is_vip;
        private String log_date;
        private int log_no;
        private int log_type;
        private int no;
        private int target;
        private String user_img;
        private String user_nickname;
        private String vip_img;

        public int getLog_no() {
            return log_no;
        }

        public int getLog_type() {
            return log_type;
        }

        public String getLog_date() {
            return log_date;
        }

        public int getNo() {
            return no;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getVip_img() {
            return vip_img;
        }

        public int getIs_game() {
            return is_game;
        }

        public int getTarget() {
            return target;
        }
    }
}
