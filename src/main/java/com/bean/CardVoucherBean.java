/*
 * Describes a voucher list response: a list of CardVoucherMap entries plus an explanation text.
 * Each entry carries the fields of one voucher and an is_switch flag that can be toggled through
 * setIs_switch. Id and type are read through TimeUtil.convertNumber, the amount through
 * UtilMethod.convertNumber, and the other text fields are returned as stored.
 */
package com.bean;

import com.obrerex.app.util.TimeUtil;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class CardVoucherBean {

    /**
     * 卡券列表
     */
    private List<CardVoucherMap> voucherList;

    /**
     * 券需知
     */
    private String explain;

    public List<CardVoucherMap> getVoucherList() {
        return voucherList;
    }

    public String getExplain() {
        return explain;
    }

    /**
     * Static nested, so an entry can be created without an enclosing CardVoucherBean instance.
     */
    public static class CardVoucherMap {
        /**
         * 数据切换
         */
        private boolean is_switch = false;
        /**
         * 卡券id
         */
        private String voucher_id;
        /**
         * 卡券金额
         */
        private String voucher_num;
        /**
         * 卡券名称
         */
        private String voucher_name;
        /**
         * 卡券类型
         */
        private String voucher_type;
        /**
         * 场次
         */
        private String voucher_time;
        /**
         * 有效期(天)
         */
        private String voucher_expire_time;
        /**
         * 录入时间
         */
        private String lrsj;
        /**
         * 备注
         */
        private String bz;
        /**
         * 更新时间
         */
        private String gxsj;
        /**
         * 卡券提示
         */
        private String voucher_tips;
        /**
         * 卡券图片
         */
        private String voucher_img;
        /**
         * 是否赠送 0.否 1.是
         */
        private int is_give;


        /**
         * getIs_switch and isIs_switch read the same flag. It starts false and changes only
         * through setIs_switch.
         */
        public boolean getIs_switch() {
            return is_switch;
        }

        public void setIs_switch(boolean is_switch) {
            this.is_switch = is_switch;
        }

        /**
         * Id and type go through TimeUtil.convertNumber, not the UtilMethod helper used for
         * voucher_num. The setters store the raw value, and the getters convert it on every read.
         */
        public String getVoucher_id() {
            return TimeUtil.convertNumber(voucher_id);
        }

        public void setVoucher_id(String voucher_id) {
            this.voucher_id = voucher_id;
        }

        /**
         * The amount has no setter and is always read through UtilMethod.convertNumber.
         */
        public String getVoucher_num() {
            return UtilMethod.convertNumber(voucher_num);
        }

        public String getVoucher_name() {
            return voucher_name;
        }

        public void setVoucher_name(String voucher_name) {
            this.voucher_name = voucher_name;
        }

        public String getVoucher_type() {
            return TimeUtil.convertNumber(voucher_type);
        }

        public void setVoucher_type(String voucher_type) {
            this.voucher_type = voucher_type;
        }

        public String getVoucher_time() {
            return voucher_time;
        }

        public void setVoucher_time(String voucher_time) {
            this.voucher_time = voucher_time;
        }

        public String getVoucher_expire_time() {
            return voucher_expire_time;
        }

        public void setVoucher_expire_time(String voucher_expire_time) {
            this.voucher_expire_time = voucher_expire_time;
        }

        public String getLrsj() {
            return lrsj;
        }

        public void setLrsj(String lrsj) {
            this.lrsj = lrsj;
        }

        public String getBz() {
            return bz;
        }

        public void setBz(String bz) {
            this.bz = bz;
        }

        public String getGxsj() {
            return gxsj;
        }

        public void setGxsj(String gxsj) {
            this.gxsj = gxsj;
        }

        public boolean isIs_switch() {
            return is_switch;
        }

        /**
         * Image, tips and is_give have no setters. is_give is an int: per its field comment, 1
         * marks a gifted voucher and 0 one that is not.
         */
        public String getVoucher_img() {
            return voucher_img;
        }

        public String getVoucher_tips() {
            return voucher_tips;
        }

        public int getIs_give() {
            return is_give;
        }
    }

}
