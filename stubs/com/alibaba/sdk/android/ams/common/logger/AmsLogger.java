/*
 * Stand-in for Alibaba cloud push (can't run here): the SDK's logger, writing to android.util.Log under its tag.
 */
package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

public class AmsLogger {
    private final String tag;

    private AmsLogger(String tag) {
        this.tag = tag;
    }

    public static AmsLogger getLogger(String tag) {
        return new AmsLogger(tag);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }
}
