/*
 * Describes one task by id, name, description, time, type, limit, completion count, reward and
 * status. TaskMap groups tasks into active and recharge lists alongside totals, a percent string,
 * a tip, an explanation and user info. Every string getter except those for the name, description
 * and reward passes its field through UtilMethod.convertNumber.
 */
package com.app.home.bean;

import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class TaskBean {
    private String reward_id;
    private String reward_name;
    private String reward_describe;
    private String reward_time;
    private String reward_type;
    private String reward_limit;
    private String complete_num;
    private String task_reward;
    private String zt;

    public String getReward_id() {
        return UtilMethod.convertNumber(reward_id);
    }

    public String getReward_name() {
        return reward_name;
    }

    public String getReward_describe() {
        return reward_describe;
    }

    public String getReward_time() {
        return UtilMethod.convertNumber(reward_time);
    }

    public String getReward_type() {
        return UtilMethod.convertNumber(reward_type);
    }

    public String getReward_limit() {
        return UtilMethod.convertNumber(reward_limit);
    }

    public String getComplete_num() {
        return UtilMethod.convertNumber(complete_num);
    }

    public String getTask_reward() {
        return task_reward;
    }

    public String getZt() {
        return UtilMethod.convertNumber(zt);
    }

    /**
     * Stores zt raw, while getZt returns it after UtilMethod.convertNumber rather than as stored.
     */
    public void setZt(String zt){
        this.zt = zt;
    }

    /**
     * Static, so it stands alone. percent is kept as a string next to the int counts
     * task_complete_num and task_total_num, and nothing here derives one from the others.
     */
    public static class TaskMap {
        private String explain;
        private String percent;
        private int task_complete_num;
        private List<TaskBean> task_active_list;
        private List<TaskBean> task_recharge_list;
        private int task_total_num;
        private UserInfoBean user_info;
        private String tip;

        public int getTask_total_num() {
            return task_total_num;
        }

        public int getTask_complete_num() {
            return task_complete_num;
        }

        public String getPercent() {
            return percent;
        }

        public String getExplain() {
            return explain;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public List<TaskBean> getTask_recharge_list() {
            return task_recharge_list;
        }

        public List<TaskBean> getTask_active_list() {
            return task_active_list;
        }

        public String getTip() {
            return tip;
        }
    }
}
