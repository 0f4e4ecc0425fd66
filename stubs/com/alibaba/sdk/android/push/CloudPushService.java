/*
 * Stand-in for Alibaba cloud push (can't run here): the push service the app registers the device with and binds
 * its account to. Got from PushServiceFactory.getCloudPushService().
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);
}
