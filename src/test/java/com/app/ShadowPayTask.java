package com.app;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Test code only: the pay SDK call answers paid (resultStatus "9000"). Bound by the tests that need it (@Config). */
@Implements(value = PayTask.class, isInAndroidSdk = false)
public class ShadowPayTask {
    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("memo", "");
        result.put("result", orderInfo);
        return result;
    }
}
