/*
 * Holds one privilege entry with an id, a title, a logo and an image, a money value and an int
 * sort value, each with a getter and a setter, and PrivilegeMap pairs a list of entries with a
 * UserInfoBean. Every getter here returns its field as stored, with no number conversion.
 * privilege_money is kept as a String, so any arithmetic on it needs parsing by the caller.
 */
package com.app.home.bean;

import com.obrerex.app.bean.UserInfoBean;

import java.util.List;

/**
 * 特权
 */
public class PrivilegeBean {
    private String privilege_id;
    private String privilege_title;
    private String privilege_logo;
    private String privilege_img;
    private String privilege_money;
    /**
     * An int that reads 0 until set. Nothing in this class orders entries by it, so a list keeps
     * whatever order it was built in.
     */
    private int privilege_sort;

    public String getPrivilege_id() {
        return privilege_id;
    }

    public void setPrivilege_id(String privilege_id) {
        this.privilege_id = privilege_id;
    }

    public String getPrivilege_title() {
        return privilege_title;
    }

    public void setPrivilege_title(String privilege_title) {
        this.privilege_title = privilege_title;
    }

    public String getPrivilege_logo() {
        return privilege_logo;
    }

    public void setPrivilege_logo(String privilege_logo) {
        this.privilege_logo = privilege_logo;
    }

    public String getPrivilege_img() {
        return privilege_img;
    }

    public void setPrivilege_img(String privilege_img) {
        this.privilege_img = privilege_img;
    }

    public String getPrivilege_money() {
        return privilege_money;
    }

    public void setPrivilege_money(String privilege_money) {
        this.privilege_money = privilege_money;
    }

    public int getPrivilege_sort() {
        return privilege_sort;
    }

    public void setPrivilege_sort(int privilege_sort) {
        this.privilege_sort = privilege_sort;
    }

    /**
     * A non-static inner class, so creating it directly needs an enclosing PrivilegeBean. Both of
     * its fields have setters.
     */
    public class PrivilegeMap {
        private List<PrivilegeBean> privilegeList;
        private UserInfoBean userMap;

        public UserInfoBean getUserMap() {
            return userMap;
        }

        public void setUserMap(UserInfoBean userMap) {
            this.userMap = userMap;
        }

        public List<PrivilegeBean> getPrivilegeList() {
            return privilegeList;
        }

        public void setPrivilegeList(List<PrivilegeBean> privilegeList) {
            this.privilegeList = privilegeList;
        }
    }
}
