/*
 * Models shop data: the user's address, energy balance, a list of products and a separate single
 * product, with ProListBean describing each product and ProOrderBean the result of an order.
 * ProListBean mixes plain fields with string fields whose getters go through
 * TimeUtil.convertNumber, so a value stored through a setter is not necessarily read back
 * unchanged. ProOrderBean is a non-static inner class and needs an enclosing ShopBean to be
 * created.
 */
package com.app.home.bean;

import com.obrerex.app.util.TimeUtil;

import java.util.List;

public class ShopBean {
    private UserAddressBean addressInfo;

    private List<ProListBean> proList;

    private int user_energy;

    /**
     * A single product held apart from proList but sharing the same ProListBean shape.
     */
    private ProListBean proMap;

    public ProListBean getProMap() {
        return proMap;
    }

    public int getUser_energy() {
        return user_energy;
    }

    public List<ProListBean> getProList() {
        return proList;
    }

    public UserAddressBean getAddressInfo() {
        return addressInfo;
    }

    /**
     * Carries an order id and the user's energy and cost as ints. It has no setters, so its values
     * can only be written from outside the class.
     */
    public class ProOrderBean {

        private String order_id;

        private int user_energy;

        private int user_cost;

        public String getOrder_id() {
            return order_id;
        }

        public int getUser_energy() {
            return user_energy;
        }

        public int getUser_cost() {
            return user_cost;
        }
    }

    public static class ProListBean {

        private String pro_logo;

        private String pro_carousel_img;

        private String pro_name;

        private String pro_detail_img;

        private int pro_price;

        private String pro_market_price;

        private String zt;

        public String getPro_logo() {
            return pro_logo;
        }

        public String getPro_carousel_img() {
            return pro_carousel_img;
        }


        public String getPro_name() {
            return pro_name;
        }


        public String getPro_detail_img() {
            return pro_detail_img;
        }


        public int getPro_price() {
            return pro_price;
        }


        /**
         * Returns the market price after TimeUtil.convertNumber, while setPro_market_price stores
         * the raw string. pro_id, pro_type and pro_dui_num follow the same stored-raw,
         * converted-on-read pattern.
         */
        public String getPro_market_price() {
            return TimeUtil.convertNumber(pro_market_price);
        }

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }


        /**
         * Field position does not matter in Java; pro_id and pro_dui_num are likewise declared
         * after the getters that read them.
         */
        private String pro_type;

        public String getPro_id() {
            return TimeUtil.convertNumber(pro_id);
        }

        public String getPro_type() {
            return TimeUtil.convertNumber(pro_type);
        }

        public String getPro_dui_num() {
            return TimeUtil.convertNumber(pro_dui_num);
        }

        private String pro_id;

        private String pro_dui_num;

        public void setPro_id(String pro_id) {
            this.pro_id = pro_id;
        }

        public void setPro_type(String pro_type) {
            this.pro_type = pro_type;
        }

        public void setPro_logo(String pro_logo) {
            this.pro_logo = pro_logo;
        }

        public void setPro_carousel_img(String pro_carousel_img) {
            this.pro_carousel_img = pro_carousel_img;
        }

        public void setPro_name(String pro_name) {
            this.pro_name = pro_name;
        }


        public void setPro_detail_img(String pro_detail_img) {
            this.pro_detail_img = pro_detail_img;
        }


        public void setPro_price(int pro_price) {
            this.pro_price = pro_price;
        }

        public void setPro_market_price(String pro_market_price) {
            this.pro_market_price = pro_market_price;
        }

        public void setPro_dui_num(String pro_dui_num) {
            this.pro_dui_num = pro_dui_num;
        }
    }
}
