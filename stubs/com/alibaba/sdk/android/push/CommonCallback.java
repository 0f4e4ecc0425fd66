/*
 * Stand-in for Alibaba cloud push (can't run here): the answer to a push service call.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
