/*
 * Entry screen that decides where to send the user. With no stored user id it opens the login
 * route directly and does not finish. Otherwise it posts the id and the device IMEI to the
 * user-state endpoint and routes by the returned state. Both request outcomes finish this
 * activity, and only a state of "2" leads anywhere other than login.
 */
package com.app.activity;

import android.text.TextUtils;

import com.app.R;
import com.obrerex.app.BaseCore;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

public class MainActivity extends BaseActivity {
    //获取读取手机权限
    private static final int REQUEST_READ_PHONE_STATE = 10000;


    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        getLoginUserData();
    }

    @Override
    public void initListener() {
    }

    /**
     * TextUtils.isEmpty treats both null and "" as logged out, so no request is sent in either
     * case.
     */
    private void getLoginUserData() {
        if (TextUtils.isEmpty(UserInfoConfig.getInstance().getUserId())) {
            BaseCore.startActivity("/login/LoginActivity");
        } else {
            OkHttpUtils
                    .post()
                    .url("https://app.example/PiPiGua_Web/login_findUserState.do")
                    .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                    .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                    .build()
                    .execute(new MyCallback() {
                        @Override
                        public void onSuccess(String result, String message) {
                            UserInfoBean userInfoBean = GsonUtils.fromJson(result,UserInfoBean.class);
                            loginBool(userInfoBean);
                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            ToastHelper.showToast(msg);
                            // A failed request is handled like an invalid session: the user goes
                            // back to login.
                            BaseCore.startActivity("/login/LoginActivity");
                            finish();
                        }
                    });
        }
    }

    private void loginBool(UserInfoBean bean) {
        // The return keeps the fall-through below from also opening login. States 0, 1, 3 and 5
        // show a toast before going to login, and any other value goes to login without one.
        if("2".equals(bean.getZt())){
            BaseCore.startActivity("/home/HomeActivity");
            finish();
            return;
        }else if("1".equals(bean.getZt())){
            ToastHelper.showToast("未知错误");
        }else if("0".equals(bean.getZt())){
            ToastHelper.showToast("未知错误");
        }else if("5".equals(bean.getZt())){
            ToastHelper.showToast("未知错误");
        }else if("3".equals(bean.getZt())){
            ToastHelper.showToast("未知错误");
        }
        BaseCore.startActivity("/login/LoginActivity");
        finish();
    }

}
