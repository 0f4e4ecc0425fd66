/*
 * Stand-in for Alibaba cloud push (can't run here): the app manager the error report asks for its session id
 * (one random id a process), which tags each report.
 */
package com.alibaba.sdk.android.ams.common.b;

import java.util.UUID;

public class b {
    private final String sessionId = UUID.randomUUID().toString().replace("-", "");

    b() {
    }

    public String b() {
        return sessionId;
    }
}
