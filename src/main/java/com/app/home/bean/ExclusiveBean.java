/*
 * Read-only holder for an invite code with its explain and describe texts; it has no setters.
 */
package com.app.home.bean;

public class ExclusiveBean {

    private String invite_code;
    private String explain;
    private String describe;

    public String getInvite_code() {
        return invite_code;
    }

    public String getExplain() {
        return explain;
    }

    public String getDescribe() {
        return describe;
    }

}
