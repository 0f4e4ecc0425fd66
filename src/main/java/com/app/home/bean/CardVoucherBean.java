/*
 * Models a voucher screen: a list of CardVoucherMap vouchers, a list of ExchangeListItem offers,
 * explain text, the user's cost and energy values and a VIP flag. CardVoucherMap has setters for
 * most fields plus an is_switch flag that starts false. Its id and type go through
 * TimeUtil.convertNumber, while ExchangeListItem and the outer getters use UtilMethod. getIs_vip
 * turns the stored string into a boolean.
 */
package com.app.home.bean;

import com.obrerex.app.util.TimeUtil;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class CardVoucherBean {
    public static class CardVoucherMap {

        private String voucher_id;//ID
        private String voucher_name;//名称
        private String voucher_type;
        private String voucher_time;
        private String voucher_expire_time;//过期时间
        private String lrsj;
        private String bz;
        private String gxsj;
        private String voucher_img;
        private String voucher_tips;
        private int is_give;
        private String voucher_num;

        /**
         * Starts false and changes only through setIs_switch; getIs_switch and isIs_switch both
         * return this same field.
         */
        private boolean is_switch=false;

        public boolean getIs_switch() {
            return is_switch;
        }

        public void setIs_switch(boolean is_switch) {
            this.is_switch = is_switch;
        }

        /**
         * Uses TimeUtil.convertNumber, a different helper from the UtilMethod one used by
         * ExchangeListItem.getVoucher_id.
         */
        public String getVoucher_id() {
            return TimeUtil.convertNumber(voucher_id);
        }

        public String getVoucher_num() {
            return voucher_num;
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

        /**
         * Truncates the value to its first 10 characters and writes the result back to the field,
         * so a 19-character value comes back as its first 10 characters on this call and every
         * later one; values of 10 characters or fewer are returned unchanged. The field must be
         * non-null before this is called.
         */
        public String getVoucher_expire_time() {
            // keep only the date part
            if (voucher_expire_time.length() > 10) {
                voucher_expire_time = voucher_expire_time.substring(0, 10);
            }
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

    public static class ExchangeListItem {

        private String exchange_id;
        private String exchange_name;
        private String exchange_type;
        private String exchange_price;
        private String exchange_vipprice;
        private String voucher_id;
        private String voucher_img;

        public String getExchange_id() {
            return UtilMethod.convertNumber(exchange_id);
        }

        public String getExchange_name() {
            return exchange_name;
        }

        /**
         * Returns an int via UtilMethod.convertInt, unlike the other converted fields here, which
         * stay strings.
         */
        public int getExchange_type() {
            return UtilMethod.convertInt(exchange_type);
        }

        public String getExchange_price() {
            return UtilMethod.convertNumber(exchange_price);
        }

        public String getExchange_vipprice() {
            return UtilMethod.convertNumber(exchange_vipprice);
        }

        public String getVoucher_id() {
            return UtilMethod.convertNumber(voucher_id);
        }

        public String getVoucher_img() {
            return voucher_img;
        }
    }

    /**
     * Both lists are returned directly, so callers share the same list objects this bean holds.
     */
    private List<CardVoucherMap> voucherList;
    private List<ExchangeListItem> exchangeList;
    private String explain;
    private String user_cost;
    private String user_energy;
    private String is_vip;


    public List<CardVoucherMap> getVoucherList() {
        return voucherList;
    }

    public List<ExchangeListItem> getExchangeList() {
        return exchangeList;
    }

    public String getExplain() {
        return explain;
    }

    public String getUser_cost() {
        return UtilMethod.convertNumber(user_cost);
    }

    public String getUser_energy() {
        return UtilMethod.convertNumber(user_energy);
    }

    /**
     * True only when UtilMethod.convertInt gives exactly 1; any other result, such as 0 or 2,
     * yields false.
     */
    public boolean getIs_vip() {
        return UtilMethod.convertInt(is_vip)==1;
    }

}
