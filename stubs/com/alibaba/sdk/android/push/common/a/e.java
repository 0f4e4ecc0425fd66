/*
 * Stand-in for Alibaba cloud push (can't run here): result codes of type-4 results; a() is the numeric code.
 */
package com.alibaba.sdk.android.push.common.a;

public enum e {
    SUCCESS(0);

    private final int code;

    e(int code) {
        this.code = code;
    }

    public int a() {
        return code;
    }
}
