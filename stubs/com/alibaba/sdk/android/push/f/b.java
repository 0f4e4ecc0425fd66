/*
 * Stand-in for Alibaba cloud push (can't run here): turns a raw code of one result type into the reported error
 * code a(), whether it counts as done b(), and a message c(). Only OK is known; any other code is the unknown error.
 */
package com.alibaba.sdk.android.push.f;

import com.alibaba.sdk.android.push.common.a.a_2;
import com.alibaba.sdk.android.push.common.a.f;

public class b {
    private final int type;

    public b(int type) {
        this.type = type;
    }

    public String a(int code) {
        return code == f.OK.a() ? String.valueOf(code) : a_2.ACCS_UNKNOWN_ERROR.a();
    }

    public boolean b(int code) {
        return code == f.OK.a();
    }

    public String c(int code) {
        return "type " + type + ": " + (code == f.OK.a() ? "success" : "unknown error");
    }
}
