package com.obrerex.app.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obrerex.app.config.URLConfig;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.PayEvent;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay payment. The server signs an order (data.orderInfo), the Alipay SDK pays it, and only a
 * paid answer (resultStatus "9000") posts PayEvent: type 1 for a recharge item, type 2 for the VIP
 * privilege. Any other answer toasts and posts nothing.
 */
public class ZFBPay {
    private static final String PAID = "9000";

    /**
     * Recharge: list_id is the recharge item, voucher_id the boost card ("0" for none).
     */
    public void pay(Context context, Activity activity, String list_id, String voucher_id) {
        Map<String, String> params = new HashMap<>();
        params.put("list_id", list_id);
        params.put("voucher_id", voucher_id);
        order(URLConfig.ALI_PAY_APP, params, activity, 1);
    }

    /**
     * VIP privilege.
     */
    public void payPrivilege(Context context, Activity activity) {
        order(URLConfig.ALI_PAY_APP_PRIVILEGE, new HashMap<>(), activity, 2);
    }

    private void order(String url, Map<String, String> params, Activity activity, int type) {
        params.put("user_id", UserInfoConfig.getInstance().getUserId());
        params.put("IMEI", UserInfoConfig.getInstance().getIMEI());
        OkHttpUtils.post().url(url).params(params).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String message) {
                String orderInfo = "";
                try {
                    orderInfo = new JSONObject(data).optString("orderInfo");
                } catch (Exception e) {
                }
                if (TextUtils.isEmpty(orderInfo)) {
                    ToastHelper.showToast("订单创建失败");
                    return;
                }
                String finalOrderInfo = orderInfo;
                // The SDK call blocks until the payment ends, so it runs off the main thread and
                // its answer is handled back on it.
                new Thread(() -> {
                    Map<String, String> result = new PayTask(activity).payV2(finalOrderInfo, true);
                    new Handler(Looper.getMainLooper()).post(() -> onPayResult(result, type));
                }).start();
            }

            @Override
            public void onFailure(String message, String errorCode) {
                ToastHelper.showToast(message);
            }
        });
    }

    private void onPayResult(Map<String, String> result, int type) {
        if (TextUtils.equals(PAID, result.get("resultStatus"))) {
            EventBus.getDefault().post(new PayEvent(type, true));
        } else {
            ToastHelper.showToast("支付未完成");
        }
    }
}
