/*
 * Carries the recharge screen's data: clause, notice, explanation and agreement text, an int
 * proportion, the user's cost and energy, and a list of purchasable rechargeListBean options.
 * Getters for user_cost, user_energy, list_id and list_money route their raw strings through
 * UtilMethod.convertNumber, while the other getters return fields untouched. Each option also
 * carries an is_select flag that starts false and is the only value in this file with a setter.
 */
package com.app.home.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class RechargeBean {
    private String clause;
    private String exchange_agreement;
    private String explain;
    private String notice;
    private int proportion;
    private List<rechargeListBean> recharge_list;
    private String user_cost;
    private String user_energy;

    public List<rechargeListBean> getRecharge_list() {
        return recharge_list;
    }

    /**
     * Reads go through UtilMethod.convertNumber, so callers never get the raw string;
     * getUser_energy works the same way.
     */
    public String getUser_cost() {
        return UtilMethod.convertNumber(user_cost);
    }

    public String getNotice() {
        return notice;
    }

    public String getClause() {
        return clause;
    }

    public String getExplain() {
        return explain;
    }

    public String getUser_energy() {
        return UtilMethod.convertNumber(user_energy);
    }

    public int getProportion() {
        return proportion;
    }

    public String getExchange_agreement() {
        return exchange_agreement;
    }

    public static class rechargeListBean {
        private String bz;
        private int list_get_num;
        private int list_gift_card;
        private int list_gift_num;
        private String list_id;
        private String list_label;
        private String list_logo;
        private String list_money;
        private String notice;
        private String voucher_name;

        /**
         * Starts false for every option and changes only through setIs_select. Nothing here clears
         * the other options when one is set, so keeping a single option selected has to be done
         * outside the class.
         */
        private boolean is_select = false;

        public boolean isIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        public String getList_id() {
            return UtilMethod.convertNumber(list_id);
        }

        public String getList_label() {
            return list_label;
        }

        public String getList_money() {
            return UtilMethod.convertNumber(list_money);
        }

        public int getList_get_num() {
            return list_get_num;
        }

        public int getList_gift_num() {
            return list_gift_num;
        }

        public int getList_gift_card() {
            return list_gift_card;
        }

        public String getVoucher_name() {
            return voucher_name;
        }

        public String getList_logo() {
            return list_logo;
        }

        public String getBz() {
            return bz;
        }

        public String getNotice() {
            return notice;
        }
    }
}
