/*
 * Carries a remark set for another user; the user id is read through UtilMethod.convertNumber, the
 * remark is returned as stored.
 */
package com.app.home.event;

import com.obrerex.app.util.UtilMethod;

public class RemarksDataEvent {

    private String other_user_id;
    private String user_remarks;

    public RemarksDataEvent(String other_user_id, String user_remarks) {
        this.other_user_id = other_user_id;
        this.user_remarks = user_remarks;
    }

    public String getUser_remarks() {
        return user_remarks;
    }

    public String getOther_user_id() {
        return UtilMethod.convertNumber(other_user_id);
    }
}
