/*
 * Stand-in for Alibaba cloud push (can't run here): error codes reported to the app; a() is the code string.
 */
package com.alibaba.sdk.android.push.common.a;

public enum a_2 {
    ACCS_UNKNOWN_ERROR("UNKNOWN");

    private final String code;

    a_2(String code) {
        this.code = code;
    }

    public String a() {
        return code;
    }
}
