/*
 * Stand-in for Alibaba cloud push (can't run here): hands out the one app manager of the process.
 */
package com.alibaba.sdk.android.ams.common.b;

public class c {
    private static final b INSTANCE = new b();

    private c() {
    }

    public static b a() {
        return INSTANCE;
    }
}
