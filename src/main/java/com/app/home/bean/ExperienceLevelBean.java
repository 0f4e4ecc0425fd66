/*
 * Holds a level list together with a UserInfoBean, where each ExperienceLevelListBean entry
 * describes one level with its reward and voucher fields. Both the outer bean and the nested entry
 * class have a getter and a setter for every field, so instances can be built and changed in code
 * as well as read. The getters for the level id and the single voucher id run the stored string
 * through TimeUtil.convertNumber, while every other getter returns the field as stored. Because
 * ExperienceLevelListBean is static, it can be created without an outer ExperienceLevelBean.
 */
package com.app.home.bean;

import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.util.TimeUtil;

import java.util.List;

public class ExperienceLevelBean {

    private List<ExperienceLevelListBean> experienceLevelList;
    private UserInfoBean userMap;

    public UserInfoBean getUserMap() {
        return userMap;
    }

    public void setUserMap(UserInfoBean userMap) {
        this.userMap = userMap;
    }

    public List<ExperienceLevelListBean> getExperienceLevelList() {
        return experienceLevelList;
    }

    public void setExperienceLevelList(List<ExperienceLevelListBean> experienceLevelList) {
        this.experienceLevelList = experienceLevelList;
    }


    /**
     * One level entry. Its int fields read 0 and its String fields read null until they are set.
     */
    public static class ExperienceLevelListBean{
        /**
         * Kept apart from voucher_id below: this field is returned as stored, while voucher_id
         * goes through TimeUtil.convertNumber, so the two getters do not treat their values alike.
         */
        private String voucher_ids;

        public String getVoucher_ids() {
            return voucher_ids;
        }

        public void setVoucher_ids(String voucher_ids) {
            this.voucher_ids = voucher_ids;
        }

        private String lrzh;
        private String experience_level_id;
        private String bz;
        private String lrsj;
        private String experience_level_name;
        private String experience_level_experience;
        private String experience_level_num;
        private String experience_level_logo;
        private int zt;
        /**
         * experience_reward_type and experience_reward_num are ints, so an entry whose reward was
         * never set reads as type 0 with amount 0.
         */
        private int experience_reward_type;
        private int experience_reward_num;
        private int is_card;
        private String voucher_id;
        private String voucher_name;
        private String gxsj;
        /**
         * An int flag that reads 0 until setIs_reward or another assignment changes it.
         */
        private int is_reward;

        /**
         * The setter stores the raw string but this getter returns TimeUtil.convertNumber of it,
         * so a read after setExperience_level_id need not give back the exact string that was
         * passed in.
         */
        public String getExperience_level_id() {
            return TimeUtil.convertNumber(experience_level_id);
        }

        public void setExperience_level_id(String experience_level_id) {
            this.experience_level_id = experience_level_id;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public void setExperience_level_logo(String experience_level_logo) {
            this.experience_level_logo = experience_level_logo;
        }

        public String getExperience_level_name() {
            return experience_level_name;
        }

        public void setExperience_level_name(String experience_level_name) {
            this.experience_level_name = experience_level_name;
        }

        public String getExperience_level_num() {
            return experience_level_num;
        }

        public void setExperience_level_num(String experience_level_num) {
            this.experience_level_num = experience_level_num;
        }

        public String getExperience_level_experience() {
            return experience_level_experience;
        }

        public void setExperience_level_experience(String experience_level_experience) {
            this.experience_level_experience = experience_level_experience;
        }

        public int getExperience_reward_type() {
            return experience_reward_type;
        }

        public void setExperience_reward_type(int experience_reward_type) {
            this.experience_reward_type = experience_reward_type;
        }

        public int getExperience_reward_num() {
            return experience_reward_num;
        }

        public void setExperience_reward_num(int experience_reward_num) {
            this.experience_reward_num = experience_reward_num;
        }

        public int getIs_card() {
            return is_card;
        }

        public void setIs_card(int is_card) {
            this.is_card = is_card;
        }

        /**
         * The same pattern of raw value in and converted value out as getExperience_level_id,
         * unlike getVoucher_ids, which returns its field unchanged.
         */
        public String getVoucher_id() {
            return TimeUtil.convertNumber(voucher_id);
        }

        public void setVoucher_id(String voucher_id) {
            this.voucher_id = voucher_id;
        }

        public String getVoucher_name() {
            return voucher_name;
        }

        public void setVoucher_name(String voucher_name) {
            this.voucher_name = voucher_name;
        }

        public String getGxsj() {
            return gxsj;
        }

        public void setGxsj(String gxsj) {
            this.gxsj = gxsj;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }

        public String getLrsj() {
            return lrsj;
        }

        public void setLrsj(String lrsj) {
            this.lrsj = lrsj;
        }

        public int getZt() {
            return zt;
        }

        public void setZt(int zt) {
            this.zt = zt;
        }

        public String getLrzh() {
            return lrzh;
        }

        public void setLrzh(String lrzh) {
            this.lrzh = lrzh;
        }

        public int getIs_reward() {
            return is_reward;
        }

        public void setIs_reward(int is_reward) {
            this.is_reward = is_reward;
        }
    }

}
