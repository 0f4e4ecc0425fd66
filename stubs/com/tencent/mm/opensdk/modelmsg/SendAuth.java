/*
 * Stand-in for the WeChat open SDK (sign-in can't run here): the sign-in request (scope, state) and its answer
 * (code, state, errCode). The answer travels to the app's entry activity as Intent extras: toBundle writes them,
 * Resp(Bundle) reads them back.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {
    static final String KEY_CODE = "_wxapi_sendauth_resp_token";
    static final String KEY_STATE = "_wxapi_sendauth_resp_state";
    static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        public Resp() {
        }

        public Resp(Bundle bundle) {
            code = bundle.getString(KEY_CODE);
            state = bundle.getString(KEY_STATE);
            errCode = bundle.getInt(KEY_ERR_CODE);
        }

        public void toBundle(Bundle bundle) {
            bundle.putString(KEY_CODE, code);
            bundle.putString(KEY_STATE, state);
            bundle.putInt(KEY_ERR_CODE, errCode);
        }

        /** Whether the extras hold a sign-in answer written by toBundle. */
        public static boolean isIn(Bundle bundle) {
            return bundle != null && bundle.containsKey(KEY_ERR_CODE) && bundle.containsKey(KEY_CODE);
        }
    }
}
