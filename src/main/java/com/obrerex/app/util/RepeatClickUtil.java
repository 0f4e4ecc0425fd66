/*
 * The last click time is one static value shared by the whole app.
 */
package com.obrerex.app.util;

import android.os.SystemClock;

/**
 * 重复点击判断：距上次点击不足给定毫秒数时返回 true
 */
public class RepeatClickUtil {
    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime = -1;

    public static boolean isDoubleClick() {
        return isDoubleClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isDoubleClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // The first call is never a repeat. With the 500 ms default, clicks at 1000 and 1300 ms
        // make the second one a repeat, and every call moves the stored time.
        boolean repeat = lastClickTime >= 0 && now >= lastClickTime && now - lastClickTime < interval;
        lastClickTime = now;
        return repeat;
    }
}
