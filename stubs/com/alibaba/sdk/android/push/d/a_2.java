/*
 * Stand-in for Alibaba cloud push (can't run here): the error reporter. With no push server to send to, a report is
 * only logged under the tag "MPS:ErrorReport".
 */
package com.alibaba.sdk.android.push.d;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final AmsLogger logger = AmsLogger.getLogger("MPS:ErrorReport");

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(String errorCode, String message, String sessionId) {
        logger.i("errorCode:" + errorCode + " message:" + message + " session:" + sessionId);
    }
}
