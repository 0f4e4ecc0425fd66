/*
 * Shows customer-service contact details. initData posts the user id, parses the reply into a
 * CustomerBean, fills the text views and the code image, and keeps the bean in customerBean. The
 * two copy buttons read their values from that stored bean. Until a reply succeeds, or after a
 * failure, which only shows a toast, taps on them do nothing.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.CustomerBean;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 联系客服
 */
public class CustomerServiceActivity extends BaseActivity {
    /**
     * Stays null until onSuccess runs. Both copy listeners check for null before reading it.
     */
    private CustomerBean customerBean;

    private TextView tv_content, tv_wx_code, tv_qq_code, tv_wx_copy, tv_qq_copy;
    private ImageView iv_img_code;

    public static void start(Context context) {
        Intent starter = new Intent(context, CustomerServiceActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    public void initView() {
        setTitle("联系客服");

        tv_content = findViewById(R.id.tv_content);
        tv_wx_code = findViewById(R.id.tv_wx_code);
        tv_qq_code = findViewById(R.id.tv_qq_code);
        iv_img_code = findViewById(R.id.iv_img_code);

        tv_wx_copy = findViewById(R.id.tv_wx_copy);
        tv_qq_copy = findViewById(R.id.tv_qq_copy);
    }

    @Override
    public void initData() {
        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/mine_getCustomer.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        //成功
                        CustomerBean bean = GsonUtils.fromJson(json, CustomerBean.class);
                        // Stored so the copy listeners can reach the same codes that are shown on
                        // screen.
                        customerBean = bean;

                        tv_content.setText(bean.getTxt());
                        tv_wx_code.setText(bean.getWxcode());
                        tv_qq_code.setText(bean.getQqcode());

                        // These title views are looked up on each success rather than kept in
                        // fields. A full-width colon is appended to the name, so a name "X" is
                        // shown as "X：".
                        UtilMethod.setViewText(findViewById(R.id.tv_wx_title), bean.getWxname() + "：");
                        UtilMethod.setViewText(findViewById(R.id.tv_qq_title), bean.getQqname() + "：");
                        UtilMethod.setViewText(findViewById(R.id.tv_kong), bean.getTip());

                        ImageUtil.setImg(mContext, iv_img_code, bean.getImg());
                    }

                    @Override
                    public void onFailure(String msg, String data) {
                        // On failure only the message is shown. customerBean stays null, which
                        // turns the copy buttons into no-ops.
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {
        tv_wx_copy.setOnClickListener(view -> {
            // Guards taps made before the request has succeeded.
            if (customerBean == null) return;
            // Copies the code value itself, not the title text in front of it.
            UtilMethod.clip(mContext, customerBean.getWxcode());
            ToastHelper.showToast("复制成功");
        });
        tv_qq_copy.setOnClickListener(view -> {
            if (customerBean == null) return;
            UtilMethod.clip(mContext, customerBean.getQqcode());
            ToastHelper.showToast("复制成功");
        });
    }
}
