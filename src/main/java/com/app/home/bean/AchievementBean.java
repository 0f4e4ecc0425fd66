/*
 * Models achievement data. Each AchievementBean is one appellation entry, and an
 * AchievementDataBean wraps the list of them together with tip and explain text and the current
 * user's summary in an AchievementUserBean. Fields are private and read through getters, and
 * several ids and counts go through UtilMethod.convertNumber on every read instead of being
 * returned raw. Only is_wear and zt can be changed after loading, through their setters.
 */
package com.app.home.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class AchievementBean {

    /**
     * Non-static inner class, so plain Java construction needs an enclosing AchievementBean
     * instance; its list holds instances of the outer type itself.
     */
    public class AchievementDataBean{
        private List<AchievementBean> appellation_list;
        private String tip;
        private String explain;
        private AchievementUserBean user;

        public String getExplain() {
            return explain;
        }

        public AchievementUserBean getUser() {
            return user;
        }

        public List<AchievementBean> getAppellation_list() {
            return appellation_list;
        }

        public String getTip() {
            return tip;
        }
    }

    /**
     * Per-user summary shown alongside the list. The level and appellation ids pass through
     * UtilMethod.convertNumber, while user_num, all_num and is_vip are plain ints that stay 0 if
     * never assigned.
     */
    public class AchievementUserBean{
        private String user_img;
        private String user_nickname;
        private String experience_level_logo;
        private String experience_level_id;
        private String appellation_id;
        private String appellation_wear_logo;
        private String vip_img;
        private int user_num;
        private int all_num;
        private String vip_overdue;
        private int is_vip;

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_img() {
            return user_img;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public String getVip_overdue() {
            return vip_overdue;
        }

        public String getExperience_level_id() {
            return UtilMethod.convertNumber(experience_level_id);
        }

        public String getAppellation_id() {
            return UtilMethod.convertNumber(appellation_id);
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

        public int getUser_num() {
            return user_num;
        }

        public int getAll_num() {
            return all_num;
        }
    }

    private String appellation_id;
    private String appellation_name;
    private String appellation_logo;
    private String appellation_losslogo;
    private String appellation_wear_logo;
    private String appellation_type;
    private String appellation_experience;
    private String log_num;
    private String is_wear;
    private String lrsj;
    private int zt;
    private String receive_time;
    private String bz;

    /**
     * Returns the converted form of the stored id, so comparing it with
     * AchievementUserBean.getAppellation_id compares values produced by the same helper.
     */
    public String getAppellation_id() {
        return UtilMethod.convertNumber(appellation_id);
    }

    public String getAppellation_name() {
        return appellation_name;
    }

    public String getAppellation_logo() {
        return appellation_logo;
    }

    public String getAppellation_losslogo() {
        return appellation_losslogo;
    }

    public String getAppellation_wear_logo() {
        return appellation_wear_logo;
    }

    public String getAppellation_type() {
        return appellation_type;
    }

    public String getAppellation_experience() {
        return UtilMethod.convertNumber(appellation_experience);
    }

    public String getLog_num() {
        return UtilMethod.convertNumber(log_num);
    }

    public String getIs_wear() {
        return is_wear;
    }

    public int getZt() {
        return zt;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public String getLrsj() {
        return lrsj;
    }

    /**
     * One of only two mutators here; it lets the wear flag change after loading, and getIs_wear
     * returns the new value as-is.
     */
    public void setIs_wear(String is_wear) {
        this.is_wear = is_wear;
    }

    public void setZt(int zt) {
        this.zt = zt;
    }

    public String getBz() {
        return bz;
    }
}
