/*
 * Stand-in for Alibaba cloud push (can't run here): a server result as CallbackConvert reads it: a() its type,
 * b() its code, c() its message.
 */
package com.alibaba.sdk.android.push.g;

public class e {
    private final int type;
    private final int code;
    private final String message;

    public e(int type, int code, String message) {
        this.type = type;
        this.code = code;
        this.message = message;
    }

    public int a() {
        return type;
    }

    public int b() {
        return code;
    }

    public String c() {
        return message;
    }
}
