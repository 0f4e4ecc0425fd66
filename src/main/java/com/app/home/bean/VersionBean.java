package com.app.home.bean;

import com.obrerex.app.util.TimeUtil;

public class VersionBean {
    private String version_url;
    private String android_version;
    private String app_logo;
    private String copy_right;
    private String group_id;
    private String is_update;
    private String url;

    public String getLogo(){
        return app_logo;
    }

    public String getCopyright(){
        return copy_right;
    }

    public String getAndroidVersion(){
        return android_version;
    }

    public String getGroup_id(){
        return TimeUtil.convertNumber(group_id);
    }

    public String getIsUpdate(){
        return TimeUtil.convertNumber(is_update);
    }

    /**
     * Stores the string raw; getIsUpdate converts it on read.
     */
    public void setIsUpdate(String is_update){
        this.is_update = is_update;
    }

    public String getVersion_url(){
        return version_url;
    }

    public void setVersion_url(String version_url){
        this.version_url = version_url;
    }

    public String getUrl(){
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
