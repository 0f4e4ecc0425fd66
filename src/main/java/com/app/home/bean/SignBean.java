/*
 * Represents one sign-in reward with id, time labels, images, text, amount and type, plus is_true
 * and is_day flags that start at 0 and have no setters. SignData wraps the sign-in state
 * (sign_day, is_sign, sign_tip) around a list of SignBean. SignReturnData holds the updated cost
 * and energy, a reward_gif string, a reward_list of strings and a sign_img. Both wrappers are
 * inner classes, so each of their instances is tied to an enclosing SignBean.
 */
package com.app.home.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class SignBean {
    private String reward_id;
    private String reward_time;
    private String reward_time_name;
    private String reward_img;
    private String reward_dimg;
    private String reward_txt;
    private String reward_num;
    private int reward_type;
    private int is_true = 0;
    private int is_day = 0;

    /**
     * reward_id and reward_num are returned through UtilMethod.convertNumber; the remaining
     * getters return their fields as stored.
     */
    public String getReward_id() {
        return UtilMethod.convertNumber(reward_id);
    }

    public String getReward_time() {
        return reward_time;
    }

    public String getReward_time_name() {
        return reward_time_name;
    }

    public String getReward_img() {
        return reward_img;
    }

    public String getReward_dimg() {
        return reward_dimg;
    }

    public String getReward_txt() {
        return reward_txt;
    }

    public String getReward_num() {
        return UtilMethod.convertNumber(reward_num);
    }

    public int getReward_type() {
        return reward_type;
    }

    public int getIs_true() {
        return is_true;
    }

    public int getIs_day() {
        return is_day;
    }

    public class SignReturnData{

        private int user_cost;

        private int user_energy;

        private String reward_gif;

        private List<String> reward_list;

        private String sign_img;

        public int getUser_cost() {
            return user_cost;
        }

        public int getUser_energy() {
            return user_energy;
        }

        public String getReward_gif() {
            return reward_gif;
        }


        public List<String> getReward_list() {
            return reward_list;
        }

        public String getSign_img() {
            return sign_img;
        }
    }

    public class SignData{

        private int sign_day;

        private int is_sign;

        private String sign_tip;

        /**
         * Its elements are SignBean objects in their own right, separate from the SignBean
         * instance that encloses this SignData.
         */
        private List<SignBean> signList;

        public int getSign_day() {
            return sign_day;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public List<SignBean> getSignList() {
            return signList;
        }

        public String getSign_tip() {
            return sign_tip;
        }
    }
}
