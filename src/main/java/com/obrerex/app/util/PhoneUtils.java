/*
 * Builds a 32-hex-character device id: a name-based (MD5) UUID with the dashes removed, made from
 * ANDROID_ID, or from manufacturer, model and build fingerprint when ANDROID_ID is empty.
 */
package com.obrerex.app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：同一台设备每次得到相同的值
 */
public class PhoneUtils {

    public static String getDeviceInfo(Context context) {
        return deviceId(context);
    }

    public static String deviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = TextUtils.isEmpty(androidId) ? Build.MANUFACTURER + Build.MODEL + Build.FINGERPRINT : androidId;
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }
}
