/*
 * Stand-in for the WeChat open SDK (sign-in can't run here): the callbacks IWXAPI.handleIntent calls on the app's
 * entry activity.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
