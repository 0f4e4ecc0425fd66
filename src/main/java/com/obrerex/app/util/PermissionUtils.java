/*
 * Checks and requests runtime permissions. checkAndApplyfPermissionActivity asks only for the
 * missing ones, checkPermission reads the grant array passed back to onRequestPermissionsResult,
 * and showPermissionsToast names the ones still denied in a single toast.
 */
package com.obrerex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查与申请
 */
public class PermissionUtils {

    /**
     * 申请其中尚未授予的权限；全部已有时不弹申请。结果回到 activity 的 onRequestPermissionsResult。
     */
    public static void checkAndApplyfPermissionActivity(Activity activity, String[] permissions, int requestCode) {
        // Only permissions not yet granted go into the request: for camera plus audio with camera
        // already granted, the dialog asks for audio alone.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * @return 全部授予时为 true
     */
    public static boolean checkPermission(int[] grantResults) {
        // A null array counts as not granted, while an empty array has no failing entry and yields
        // true.
        if (grantResults == null) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 提示被拒绝（仍未授予）的权限
     */
    public static void showPermissionsToast(Context context, String[] permissions) {
        StringBuilder names = new StringBuilder();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            // Names are joined with the Chinese enumeration comma. Storage read and write both map
            // to the same name, so it can appear twice.
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(permissionName(permission));
        }
        if (names.length() > 0) {
            ToastHelper.showToast(context, "请在设置中开启" + names + "权限");
        }
    }

    private static String permissionName(String permission) {
        switch (permission) {
            case "android.permission.CAMERA":
                return "相机";
            case "android.permission.WRITE_EXTERNAL_STORAGE":
            case "android.permission.READ_EXTERNAL_STORAGE":
                return "存储";
            case "android.permission.RECORD_AUDIO":
                return "录音";
            default:
                // Any other permission shows the part after the last dot, so
                // "android.permission.READ_CONTACTS" becomes "READ_CONTACTS". A string with no dot
                // stays whole because lastIndexOf returns -1.
                return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }
}
