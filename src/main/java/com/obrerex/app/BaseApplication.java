/*
 * Sets up app-wide services when the process starts: onCreate stores the application context in a
 * static field, starts the ARouter routing library, then initializes the user info, screen, toast
 * and crash helpers. Push setup is not part of onCreate; callers invoke the static
 * initCloudChannel with a user code, which creates the notification channel, registers with the
 * cloud push service and, only after registration succeeds, binds the account through bindAccount.
 * The static applicationContext and mPushService are shared by these static methods, so
 * initCloudChannel relies on onCreate having run first, and bindAccount relies on initCloudChannel
 * having set mPushService.
 */
package com.obrerex.app;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.CrashHandlers;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;

public class BaseApplication extends Application {
    /**
     * Set once in onCreate; the static push methods use it because they have no instance of their
     * own.
     */
    private static Context applicationContext;
    /**
     * Stays null until initCloudChannel runs, so bindAccount must not be called before then.
     */
    public static CloudPushService mPushService;
    // 用于路由调试
    private boolean isDebugARouter = false;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;

        // The router is started first so that helpers initialized after it can already navigate.
        initRouter();
        UserInfoConfig.getInstance().init(this);
        ScreenUtil.init(this);
        ToastHelper.init(this);
        CrashHandlers.getInstance().init(this);
    }


    private void initRouter() {
        if (isDebugARouter) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // Logging and debug mode are switched on only when isDebugARouter is true; init runs in
        // both cases.
        ARouter.init(this);
    }

    /**
     * Creates the notification channel before registering, so that pushes arriving on Android O or
     * later have a channel to be shown on.
     */
    public static void initCloudChannel(final String user_code) {
        createNotificationChannel();
        PushServiceFactory.init(applicationContext);
        mPushService = PushServiceFactory.getCloudPushService();
        mPushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {

                // The account is bound only after registration reports success; a failed
                // registration leaves it unbound.
                bindAccount(user_code);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }

    private static void createNotificationChannel() {
// 从API级别26开始新增了通知渠道、通知类别和重要级别等新功能。为了兼容旧版，新功能只能通过
// NotificationChannel 和 NotificationChannelGroup 类访问，并且只有在 Android O 及更高版本上才可用。

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26 on, so this lookup and the channel setup run only
            // inside the version check.
            NotificationManager notifiManager = (NotificationManager) applicationContext.getSystemService(NOTIFICATION_SERVICE);
            // 通知渠道的id
            String id = "1";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "ppg";
            // High importance lets notifications on this channel make a sound and pop up on
            // screen.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // 构建通知渠道
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.enableLights(true);//闪光灯
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);//开启震动
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400}); //循环频率
            // 创建通知渠道
            notifiManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the router's resources when the application terminates.
        ARouter.getInstance().destroy();
    }


    /**
     * 绑定账号
     */
    public static void bindAccount(final String user_code) {

        // The bound account is the user code with a "push-" prefix, so user code 123 becomes
        // "push-123"; the result is only logged.
        mPushService.bindAccount("push-" + user_code, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("zlll", "绑定账号 " + user_code + " success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("zlll", "绑定账号 " + user_code + " failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMessage);
            }
        });
    }


}
