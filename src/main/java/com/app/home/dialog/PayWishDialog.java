/*
 * Shows a bottom dialog that asks the user to confirm spending energy on a wish, and loads the
 * cost from the server as soon as its views are set up. initView binds the views and buttons, then
 * calls getData. getData shows a loading indicator, posts the user id and IMEI, and fills the
 * amount and the prompt from the parsed reply. Confirming calls the listener registered through
 * setOnDialogClickListener and then dismisses. That listener must be set before the confirm button
 * is tapped, because the click handler calls it without a null check.
 */
package com.app.home.dialog;

import android.content.Context;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.WishBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.LoadingUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 描述：许愿消耗能量数量提示
 */
public class PayWishDialog extends BaseBottomDialog {

    private Context mContext;
    private TextView tv_cancel, tv_submit, tv_pay_num, tv_pay_tip;
    private OnDialogClickImpl mClickImpl;
    public LoadingUtil loadingUtil;

    public PayWishDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_pay_wish;
    }

    @Override
    public void initView() {
        loadingUtil = new LoadingUtil(getContext());
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_submit = findViewById(R.id.tv_submit);
        tv_pay_num = findViewById(R.id.tv_pay_num);
        tv_pay_tip = findViewById(R.id.tv_pay_tip);
        tv_cancel.setOnClickListener(view -> {
            dismiss();
        });
        // The listener is notified before dismiss, so it runs while the dialog is still showing.
        tv_submit.setOnClickListener(view -> {
            mClickImpl.onSubmit();
            dismiss();
        });

        getData();
    }

    /**
     * Both callbacks dismiss the loading indicator, so it comes down whether the request succeeds
     * or fails.
     */
    private void getData() {
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/app/index_getWishingExpenses.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // The reply's data string is parsed into WishMoney, and getNum supplies both the
                // amount label and the number inside the confirmation sentence.
                WishBean.WishMoney bean = GsonUtils.fromJson(data, WishBean.WishMoney.class);
                tv_pay_num.setText(bean.getNum());
                tv_pay_tip.setText("是否确定花费" + bean.getNum() + "能量许愿？");
                loadingUtil.dismissLoading();
            }

            @Override
            public void onFailure(String msg, String code) {
                // On failure the amount and prompt keep their layout text, and only the server
                // message is shown as a toast.
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    public interface OnDialogClickImpl {
        void onSubmit();
    }

    public void setOnDialogClickListener(OnDialogClickImpl l) {
        mClickImpl = l;
    }
}
