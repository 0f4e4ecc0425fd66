/*
 * Holds app version and update details as strings, with some getters named differently from their
 * fields, such as getLogo for app_logo and getCopyright for copy_right.
 */
package com.obrerex.app.bean;

import com.obrerex.app.util.TimeUtil;

public class VersionBean {

    private String app_logo;
    private String copy_right;
    private String android_version;
    private String group_id;
    private String is_update;
    private String version_url;
    private String url;

    public String getLogo() {
        return app_logo;
    }


    public String getCopyright() {
        return copy_right;
    }


    public String getAndroidVersion() {
        return android_version;
    }


    /**
     * The group id and the update flag pass through TimeUtil.convertNumber, so they can read back
     * differently from what setIsUpdate stored.
     */
    public String getGroup_id() {
        return  TimeUtil.convertNumber(group_id);
    }

    public String getIsUpdate() {
        return  TimeUtil.convertNumber(is_update);
    }

    public void setIsUpdate(String isUpdate) {
        this.is_update = isUpdate;
    }

    public String getVersion_url() {
        return version_url;
    }

    public void setVersion_url(String version_url) {
        this.version_url = version_url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
