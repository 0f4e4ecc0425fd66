/*
 * Read-only contact and display data: names, codes, an image, text and a tip.
 */
package com.app.home.bean;

import android.text.TextUtils;

public class CustomerBean {
    private String wxname;
    private String qqname;
    private String wxcode;
    private String qqcode;
    private String img;
    private String txt;
    private String tip;

    public String getWxname() {
        return wxname;
    }

    public String getQqname() {
        return qqname;
    }

    public String getWxcode() {
        return wxcode;
    }

    public String getQqcode() {
        return qqcode;
    }

    public String getImg() {
        return img;
    }

    public String getTxt() {
        return txt;
    }

    /**
     * TextUtils.isEmpty covers both null and empty, so a missing tip comes back as an empty
     * string, while the other getters can return null.
     */
    public String getTip() {
        return TextUtils.isEmpty(tip) ?"":tip;
    }
}
