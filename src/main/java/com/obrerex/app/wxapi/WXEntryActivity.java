/*
 * Entry activity that receives WeChat SDK callbacks. A successful authorization response has its
 * code posted as a LoginEvent. A failed one shows a toast. The activity finishes after any request
 * or response, and immediately when the SDK cannot handle the intent.
 */
package com.obrerex.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obrerex.app.R;
import com.obrerex.app.event.LoginEvent;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.wxapi.wxlogin.WXShareOrLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调页：收到授权结果后把 code 以 LoginEvent 发给登录页，随即关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);
        api = WXAPIFactory.createWXAPI(this, WXShareOrLogin.APP_ID, false);
        // handleIntent returns false for an intent the SDK cannot parse. No callback will come
        // then, so the screen closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // created the activity.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests sent from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only authorization responses are acted on. Any other response type still reaches finish
        // below without a toast or event.
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new LoginEvent(((SendAuth.Resp) resp).code));
            } else {
                ToastHelper.showToast(this, "微信授权失败");
            }
        }
        finish();
    }
}
