/*
 * Stand-in for the WeChat open SDK (sign-in can't run here): a plain replacement of the answer base class that
 * IWXAPI.handleIntent hands to IWXAPIEventHandler.onResp. Only the error code is kept.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
}
