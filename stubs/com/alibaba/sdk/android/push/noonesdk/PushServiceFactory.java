/*
 * Stand-in for Alibaba cloud push (can't run here): builds the one push service of the process. register gives the
 * device a random device id (kept for the process) and bindAccount accepts the account; both answer on the main
 * thread through CallbackConvert.convert with a type-1 result whose code is OK (register with the device id,
 * bindAccount with "success"). Each call is logged under the tag "MPS:CloudPushService".
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.common.a.f;
import com.alibaba.sdk.android.push.g.CallbackConvert;
import com.alibaba.sdk.android.push.g.e;

import java.util.UUID;

public class PushServiceFactory {
    private static StandInService service;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new StandInService();
        }
    }

    public static synchronized CloudPushService getCloudPushService() {
        return service;
    }

    private static final class StandInService implements CloudPushService {
        private static final AmsLogger logger = AmsLogger.getLogger("MPS:CloudPushService");
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final String deviceId = UUID.randomUUID().toString().replace("-", "");

        @Override
        public void register(Context context, CommonCallback callback) {
            logger.i("register deviceId:" + deviceId);
            answer(callback, deviceId);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            logger.i("bindAccount account:" + account);
            answer(callback, "success");
        }

        private void answer(final CommonCallback callback, String message) {
            final e result = new e(1, f.OK.a(), message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallbackConvert.convert(callback, result);
                }
            });
        }
    }
}
