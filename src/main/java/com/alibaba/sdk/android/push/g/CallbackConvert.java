/*
 * Routes a server result object to a CommonCallback, choosing success or failure from result.a()
 * and result.b(), and reports every failure through reportError. For types 1 and 4, result.b() is
 * compared against a fixed success constant and result.c() is passed through unchanged. Every
 * other type is looked up in the static converters map, whose converter turns result.b() into an
 * error code, a success flag and a message prefix. The callback may be null; failure reporting
 * still runs in that case.
 */
package com.alibaba.sdk.android.push.g;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.f.b;

import java.util.HashMap;
import java.util.Map;

public class CallbackConvert {
    static AmsLogger logger = AmsLogger.getLogger("MPS:CallbackConvert");
    /**
     * Keyed by the value of result.a(); filled once in the static block below, where only type 2
     * is registered.
     */
    static Map<Integer, b> converters;

    static {
        converters = new HashMap<Integer, b>();
        converters.put(2, new b(2));
    }

    /**
     * 服务端消息转换
     */
    public static void convert(CommonCallback commonCallback, e result) {
        int type = result.a();

        if (type == 1) {
            if (result.b() == com.alibaba.sdk.android.push.common.a.f.OK.a()) {
                if (commonCallback != null) {
                    commonCallback.onSuccess(result.c());
                }
            } else {
                if (commonCallback != null) {
                    commonCallback.onFailed(String.valueOf(result.b()), result.c());
                }
                reportError(String.valueOf(result.b()), result.c());
            }
        } else if (type == 4) {
            if (result.b() == com.alibaba.sdk.android.push.common.a.e.SUCCESS.a()) {
                if (commonCallback != null) {
                    commonCallback.onSuccess(result.c());
                }
            } else {
                if (commonCallback != null) {
                    commonCallback.onFailed(String.valueOf(result.b()), result.c());
                }
                reportError(String.valueOf(result.b()), result.c());
            }
        } else {
            //其他
            b converter = converters.get(type);

            String errorCode = converter.a(result.b());

            // The raw value is appended to the unknown-error code so that different raw values
            // mapping to that one code stay distinct in the callback and the report, e.g. a raw
            // 300 becomes the code followed by "(300)".
            if (errorCode.equals(com.alibaba.sdk.android.push.common.a.a_2.ACCS_UNKNOWN_ERROR.a())) {
                errorCode = errorCode + "(" + result.b() + ")";
            }
            boolean process = converter.b(result.b());
            String message = converter.c(result.b()) + "<"+result.c()+">";

            logger.i("[AMS]errorCode:" + errorCode+" -- process:"+process+" -- message:"+message);

            if(process){
                if (commonCallback != null) {
                    commonCallback.onSuccess(message);
                }
            }else {
                if (commonCallback != null) {
                    commonCallback.onFailed(errorCode, message);
                }
                reportError(errorCode, message);
            }
        }
    }

    /**
     * 异常上报
     */
    private static void reportError(String errorCode, String message) {
        com.alibaba.sdk.android.ams.common.b.b appManager = com.alibaba.sdk.android.ams.common.b.c.a();
        com.alibaba.sdk.android.push.d.a_2 pushManager = com.alibaba.sdk.android.push.d.a_2.a();
        // Reporting is skipped without any error when either singleton is not available.
        if (pushManager != null && appManager != null) {
            pushManager.a(errorCode, message, appManager.b());
        }

    }
}
