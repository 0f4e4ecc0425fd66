/*
 * Stand-in for the WeChat open SDK (sign-in can't run here): a plain replacement of the request base class the app's
 * sign-in code sends through IWXAPI.sendReq. It carries nothing of its own.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
