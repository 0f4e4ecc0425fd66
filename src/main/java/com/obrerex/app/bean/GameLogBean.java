/*
 * Models machine play log records, with nested wrappers for a log list with a total, log class
 * groups, and a violent-content text. Id and status strings are passed through
 * TimeUtil.convertNumber or UtilMethod.convertNumber when read, while the count fields are ints
 * returned as stored. The feedback fields are the only ones with setters, so they can be filled or
 * changed after the record is built.
 */
package com.obrerex.app.bean;

import android.text.TextUtils;

import com.obrerex.app.util.TimeUtil;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class GameLogBean {

    private String log_id;
    private String machine_id;
    private String machine_name;
    /**
     * The numbered counts and the toubi count are kept as ints, so each getter returns the stored
     * number unchanged.
     */
    private int log_num1;
    private int log_num2;
    private String log_img;
    private String log_img_in;
    private String zt;
    private String log_repair;
    private String machine_type;
    private String log_time;
    private String log_time2;
    private int log_num3;
    private int log_toubi_num;
    private int log_num4;
    private String machine_number;
    private String group_name;
    private String machine_position;
    private String detailsContent;

    private String feedback_reason;
    private String feedback_content;//  反馈内容
    private String feedback_result;//   回复
    private String  feedback_zt; //       反馈状态

    public String getLog_id() {
        // This getter and the next two call TimeUtil.convertNumber, while the other converted
        // getters use UtilMethod.convertNumber.
        return TimeUtil.convertNumber(log_id);
    }

    public String getMachine_id() {
        return TimeUtil.convertNumber(machine_id);
    }

    public String getMachine_name() {
        return machine_name;
    }

    public int getLog_num1() {
        return log_num1;
    }

    public int getLog_num2() {
        return log_num2;
    }

    public int getLog_num4() {
        return log_num4;
    }

    public String getLog_img() {
        return log_img;
    }

    public String getLog_img_in() {
        return log_img_in;
    }

    public String getZt() {
        return TimeUtil.convertNumber(zt);
    }

    public String getLog_repair() {
        // A null or empty value becomes "0" without calling convertNumber; any other value is
        // converted.
        return TextUtils.isEmpty(log_repair)?"0":UtilMethod.convertNumber(log_repair);
    }

    public String getMachine_type() {
        return UtilMethod.convertNumber(machine_type);
    }

    public String getLog_time() {
        return log_time;
    }

    public String getLog_time2() {
        return log_time2;
    }

    public int getLog_num3() {
        return log_num3;
    }

    public int getLog_toubi_num() {
        return log_toubi_num;
    }

    public String getFeedback_reason() {
        return feedback_reason;
    }

    public String getFeedback_content() {
        return feedback_content;
    }

    public String getFeedback_result() {
        return feedback_result;
    }

    public void setFeedback_reason(String feedback_reason) {
        this.feedback_reason = feedback_reason;
    }

    public void setFeedback_content(String feedback_content) {
        this.feedback_content = feedback_content;
    }

    public void setFeedback_result(String feedback_result) {
        this.feedback_result = feedback_result;
    }

    public String getFeedback_zt() {
        return UtilMethod.convertNumber(feedback_zt);
    }

    public void setFeedback_zt(String feedback_zt) {
        this.feedback_zt = feedback_zt;
    }


    public String getDetailsContent() {
        return detailsContent;
    }

    public String getMachine_number() {
        return machine_number;
    }

    public String getMachine_position() {
        return UtilMethod.convertNumber(machine_position);
    }

    public String getGroup_name() {
        return group_name;
    }

    /**
     * Wraps one list of log records; getMachineList reads the machine_log field, and the total
     * stays a raw string.
     */
    public class GameLogListBean{

        private String machine_total;
        private List<GameLogBean> machine_log;

        public List<GameLogBean> getMachineList() {
            return machine_log;
        }

        public String getMachine_total() {
            return machine_total;
        }
    }

    /**
     * Wraps the list of log class groups.
     */
    public class GameLogListGroup{
        private List<GameLogGroup> class_list;

        public List<GameLogGroup> getClass_list() {
            return class_list;
        }
    }

    /**
     * One log class with its logo and name; only the id is converted when read.
     */
    public class GameLogGroup{
        private String class_id;
        private String class_logo;
        private String class_name;

        public String getClass_id() {
            return UtilMethod.convertNumber(class_id);
        }

        public String getClass_logo() {
            return class_logo;
        }

        public String getClass_name() {
            return class_name;
        }
    }
    /**
     * Holds a single violent-content text with no conversion.
     */
    public class GameLogViolent{
        private String violent_content;

        public String getViolent_content() {
            return violent_content;
        }
    }
}
