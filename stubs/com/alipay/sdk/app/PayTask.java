/*
 * Stand-in for Alipay's pay SDK call (com.alipay.sdk.app.PayTask): billing can't run here, so payV2 answers
 * unpaid, the way the SDK answers when the payment did not go through (resultStatus other than "9000").
 * Only test code may set paidForTests to make it answer paid (resultStatus "9000"); app code never sets it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test-only switch: true makes payV2 answer paid. Never set by app code. */
    public static volatile boolean paidForTests = false;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers resultStatus "9000" (paid) only when a test has set paidForTests, else "6002" (not paid). */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTests) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6002");
            result.put("memo", "无法连接支付宝");
            result.put("result", "");
        }
        return result;
    }
}
