/*
 * Stand-in for Alibaba cloud push (can't run here): result codes of type-1 results; a() is the numeric code.
 */
package com.alibaba.sdk.android.push.common.a;

public enum f {
    OK(200);

    private final int code;

    f(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
