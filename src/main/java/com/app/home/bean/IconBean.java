/*
 * Holds one icon entry, and IconData holds a list of them, all read-only. icon_id is an int
 * returned as is, while zt is a String returned through UtilMethod.convertNumber.
 */
package com.app.home.bean;

import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class IconBean {
    private int icon_id;
    private String icon_name;
    private String icon_img;
    private String zt;

    public int getIcon_id() {
        return icon_id;
    }

    public String getIcon_name() {
        return icon_name;
    }

    public String getIcon_img() {
        return icon_img;
    }

    public String getZt() {
        return UtilMethod.convertNumber(zt);
    }

    public class IconData {
        private List<IconBean> iconList;

        public List<IconBean> getIconList() {
            return iconList;
        }
    }
}
