/*
 * Stand-in for Alipay's pay SDK call (com.alipay.sdk.app.PayTask): billing can't run here, so payV2 answers
 * unpaid, always, the way the SDK answers when the payment did not go through (resultStatus other than "9000").
 * Only test code makes it answer paid (the tests' shadow, src/test/java/com/app/ShadowPayTask.java).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers resultStatus "6002" (not paid). */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6002");
        result.put("memo", "无法连接支付宝");
        result.put("result", "");
        return result;
    }
}
