/*
 * Holds one log entry's user and display fields, read only through getters; the class itself
 * assigns none of its fields. Three numeric fields are passed through UtilMethod.convertNumber on
 * every read, and the rest are returned as stored. The inner LogData wraps a list of these
 * entries.
 */
package com.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class LogDataBean {
    private String log_id;
    private String log_num3;
    private String user_code;
    private String user_nickname;
    private String user_img;
    private String experience_level_logo;
    private String appellation_wear_logo;
    private String vip_img;
    private String log_num;
    private String jp_name;  //奖品名称

    /**
     * The raw value is kept in the field, and the conversion runs again on each call.
     */
    public String getLog_id() {
        return UtilMethod.convertNumber(log_id);
    }

    public String getLog_num3() {
        return UtilMethod.convertNumber(log_num3);
    }

    public String getUser_code() {
        return user_code;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_img() {
        return user_img;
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

    public String getLog_num() {
        return UtilMethod.convertNumber(log_num);
    }

    public String getJp_name() {
        return jp_name;
    }

    public class LogData {
        private List<LogDataBean> logList;

        public List<LogDataBean> getLogList() {
            return logList;
        }
    }
}
