/*
 * Groups VIP data as two inner classes of an otherwise empty VipBean: PrivilegeBean for one
 * privilege, and VipDataBean for the page, holding user info, text fields, price, tip, a privilege
 * list and its total. Both are non-static, so every instance, including each PrivilegeBean in the
 * list, needs an enclosing VipBean.
 */
package com.app.home.bean;

import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class VipBean {

    public class PrivilegeBean {
        private String privilege_id;
        private String privilege_img;
        private String privilege_title;
        private String bz;
        private String privilege_level;

        /**
         * privilege_id and privilege_level pass through UtilMethod.convertNumber, while the title
         * and image are returned as stored.
         */
        public String getPrivilege_id() {
            return UtilMethod.convertNumber(privilege_id);
        }

        public String getPrivilege_title() {
            return privilege_title;
        }

        /**
         * Exposes the bz field under the name privilege content.
         */
        public String getPrivilege_content() {
            return bz;
        }

        public String getPrivilege_img() {
            return privilege_img;
        }

        public String getPrivilege_level() {
            return UtilMethod.convertNumber(privilege_level);
        }
    }

    public class VipDataBean {

        private UserInfoBean user;
        private String explain;
        private String clause;
        private String vip_img;
        private String price;
        private String tip;
        private List<PrivilegeBean> privilege_list;
        /**
         * Held apart from privilege_list; nothing here ties it to the list's size.
         */
        private int privilege_total;

        public UserInfoBean getUser() {
            return user;
        }

        public String getExplain() {
            return explain;
        }

        public String getClause() {
            return clause;
        }

        public String getVip_img() {
            return vip_img;
        }

        public String getPrice() {
            return price;
        }

        public String getTip() {
            return tip;
        }

        public List<PrivilegeBean> getPrivilege_list() {
            return privilege_list;
        }

        public int getPrivilege_total() {
            return privilege_total;
        }
    }
}
