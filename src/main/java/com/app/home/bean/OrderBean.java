/*
 * Holds one shop order as parsed from the server, with its product, status and delivery address;
 * the nested type carries one page of orders.
 */
package com.app.home.bean;

import java.util.List;

/**
 * A shop order. zt: 2 exchanged, 5 awaiting delivery, 10 completed, other values cancelled.
 * pro_type 1 is an account product, whose account is carried in address_phone.
 */
public class OrderBean {

    private String order_id;
    private String order_serial_number;
    private int zt;
    private String pro_logo;
    private String pro_name;
    /**
     * Kept as text and returned unchanged; nothing here parses it as a number.
     */
    private String pro_price;
    private int pro_type;
    private String lrsj;
    private String address_person;
    private String address_phone;
    private String address_region;
    private String address_detail;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_serial_number() {
        return order_serial_number;
    }

    public int getZt() {
        return zt;
    }

    /**
     * zt is the only field with a setter, so the status is the one value that can be changed after
     * the object is filled.
     */
    public void setZt(int zt) {
        this.zt = zt;
    }

    public String getPro_logo() {
        return pro_logo;
    }

    public String getPro_name() {
        return pro_name;
    }

    public String getPro_price() {
        return pro_price;
    }

    public int getPro_type() {
        return pro_type;
    }

    public String getLrsj() {
        return lrsj;
    }

    public String getAddress_person() {
        return address_person;
    }

    public String getAddress_phone() {
        return address_phone;
    }

    public String getAddress_region() {
        return address_region;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    /**
     * One page of orders.
     */
    public static class orderListBean {
        /**
         * Nothing in this class assigns it, so it stays null unless filled when the answer is
         * parsed; callers should expect null as well as an empty list.
         */
        private List<OrderBean> orderList;

        public List<OrderBean> getOrderList() {
            return orderList;
        }
    }
}
