/*
 * Holds one record's time, coin, prize and ratio fields, with getters only and no setters in the
 * class. Four of them (log_toubi_num, convert_ratio, log_num_1 and log_num_2) go through
 * UtilMethod.convertNumber on each read, and the others are returned as stored.
 */
package com.bean;

import com.obrerex.app.util.UtilMethod;

public class SituationBean {
    private String log_time;
    private String time_str;
    private String log_toubi_num;
    private String prize_str;
    private String prize_info;
    private String convert_ratio;
    private String log_num_1;
    private String log_num_2;

    public String getLog_time() {
        return log_time;
    }

    public String getTime_str() {
        return time_str;
    }

    public String getLog_toubi_num() {
        return UtilMethod.convertNumber(log_toubi_num);
    }

    public String getPrize_str() {
        return prize_str;
    }

    public String getPrize_info() {
        return prize_info;
    }

    public String getConvert_ratio() {
        return UtilMethod.convertNumber(convert_ratio);
    }

    public String getLog_num_1() {
        return UtilMethod.convertNumber(log_num_1);
    }

    public String getLog_num_2() {
        return UtilMethod.convertNumber(log_num_2);
    }
}
