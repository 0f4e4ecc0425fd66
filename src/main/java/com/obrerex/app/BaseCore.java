package com.obrerex.app;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public class BaseCore {

    public static void startActivity(String path) {
        ARouter.getInstance().build(path).navigation();
    }

    public static void startActivity(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * @param object 需要启动Activity的对象或Fragment
     * @param path   目的Activity的path
     * @param bundle 启动Activity携带的Extras
     */
    public static void startActivity(Object object, String path, Bundle bundle) {
        startActivity(object, path, bundle, -1);
    }

    /**
     * @param object      需要启动Activity的对象或Fragment
     * @param path        目的Activity的path
     * @param bundle      启动Activity携带的Extras
     * @param requestCode requestCode
     */
    public static void startActivity(Object object, String path, Bundle bundle, int requestCode) {
        ARouter.getInstance().build(path).with(bundle).navigation(object instanceof Activity ? (Activity) object : null, requestCode);
    }
}
