/*
 * Converts an amount of energy into coins. initData loads the energy balance, the proportion, the
 * exchange agreement and the explain text from the coin endpoint with search_type 2. While the
 * user types, tv_cost previews the amount multiplied by proportion. The button checks the
 * agreement box, a positive amount and an amount no larger than the shown balance, then posts the
 * exchange. On success the returned energy and cost update both the screen and the stored user
 * info, and a UserEvent is posted. The text of tv_money doubles as the balance used for checking
 * and by the exchange-all button.
 */
package com.app.home.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.RechargeBean;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class UserCoinBagEnergyFragment extends BaseFragment {
    private ImageView iv_select;
    private TextView tv_btn;
    private TextView tv_agreement;
    private TextView tv_dui_all;
    private TextView tv_money;
    private TextView tv_cost;
    private TextView tv_tip;

    private EditText et_input;

    private boolean is_select = false;
    /**
     * Multiplier for the preview and the value sent as log_proportion; it stays 1 until the first
     * load succeeds.
     */
    private int proportion = 1;
    private String exchange_agreement = "";
    private String explain = "";


    public static UserCoinBagEnergyFragment getInstance() {
        UserCoinBagEnergyFragment fragment = new UserCoinBagEnergyFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_coin_bag_energy;
    }

    @Override
    public void initView() {
        iv_select = ftView.findViewById(R.id.iv_select);
        tv_btn = ftView.findViewById(R.id.tv_btn);
        tv_dui_all = ftView.findViewById(R.id.tv_dui_all);
        tv_money = ftView.findViewById(R.id.tv_money);
        tv_cost = ftView.findViewById(R.id.tv_cost);
        tv_tip = ftView.findViewById(R.id.tv_tip);
        tv_agreement = ftView.findViewById(R.id.tv_agreement);
        et_input = ftView.findViewById(R.id.et_input);

        // The hint is styled through a span of 12 dp (true selects dip units), so its size does
        // not follow the EditText's own text size.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        SpannableString ss = new SpannableString("请输入兑换数");
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_input.setHint(ss);
    }

    @Override
    public void initData() {
        // Unlike the exchange request, this load shows no loading indicator, and a failure only
        // shows a toast.
        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/mine_getMyCoin.do")
                .addParams("search_type", "2")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        RechargeBean bean = GsonUtils.fromJson(data, RechargeBean.class);
                        exchange_agreement = bean.getExchange_agreement();
                        // The balance is kept only as displayed text; the button and the
                        // exchange-all button read it back from tv_money.
                        tv_money.setText(bean.getUser_energy());
                        proportion = bean.getProportion();
                        explain = bean.getExplain();
                    }

                    @Override
                    public void onFailure(String msg, String data) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @Override
    public void initListener() {
        // Copies the displayed balance into the input and moves the cursor to the end. The text
        // change also fires the TextWatcher, so tv_cost shows the preview for the full balance.
        tv_dui_all.setOnClickListener(v -> {
            et_input.setText(tv_money.getText());
            et_input.setSelection(et_input.length());
        });

        iv_select.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            is_select = !is_select;
            if (is_select) {
                iv_select.setImageResource(com.obrerex.app.R.mipmap.radio_gou);
            } else {
                iv_select.setImageResource(com.obrerex.app.R.mipmap.check_false);
            }
        });

        tv_btn.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            // The tip and the red border from a previous press are cleared before the checks run
            // again.
            tv_tip.setVisibility(View.GONE);
            et_input.setBackgroundResource(com.obrerex.app.R.drawable.bg_blue_r8_s1);
            if (!is_select) {
                ToastHelper.showToast("请勾选兑换协议");
                return;
            }

            // An empty field or a value such as 0 stops here with a toast, and no request is sent.
            if (TextUtils.isEmpty(et_input.getText()) || Integer.parseInt(et_input.getText() + "") <= 0) {
                ToastHelper.showToast("请输入兑换能量数");
                return;
            }

            // With a balance of 50 and an input of 80, the tip is shown and the border turns red
            // instead of sending the request.
            if (Integer.parseInt(et_input.getText() + "") > Integer.parseInt(tv_money.getText() + "")) {
                tv_tip.setVisibility(View.VISIBLE);
                et_input.setBackgroundResource(com.obrerex.app.R.drawable.bg_red_r8);
                return;
            }

            loadingUtil.showLoading();
            OkHttpUtils
                    .post()
                    .url("https://api.example/PiPiGua_Web/mine_updateExchangeCoin.do")
                    .addParams("log_num", et_input.getText() + "")
                    .addParams("log_proportion", proportion + "")
                    .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                    .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                    .build()
                    .execute(new MyCallback() {
                        @Override
                        public void onSuccess(String data, String msg) {
                            loadingUtil.dismissLoading();
                            ToastHelper.showToast(msg);
                            // Clearing the input resets the form for the next exchange; tv_cost is
                            // also cleared directly.
                            et_input.setText("");
                            tv_cost.setText("");
                            // The response is parsed as a UserInfoBean whose energy updates the
                            // label. Energy and cost are copied into the stored user info, and the
                            // posted UserEvent lets subscribers such as UserCoinBagCostFragment
                            // refresh their balance.
                            UserInfoBean bean = GsonUtils.fromJson(data, UserInfoBean.class);
                            tv_money.setText(bean.getUser_energy());

                            UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
                            userInfoBean.setUser_energy(bean.getUser_energy() + "");
                            userInfoBean.setUser_cost(bean.getUser_cost() + "");
                            UserInfoConfig.getInstance().setUserInfo(userInfoBean);
                            EventBus.getDefault().post(new UserEvent());
                        }

                        @Override
                        public void onFailure(String msg, String data) {
                            loadingUtil.dismissLoading();
                            ToastHelper.showToast(msg);
                        }
                    });
        });

        tv_agreement.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("title", "兑换协议");
            intent.putExtra("type", "2");
            intent.putExtra("content", exchange_agreement);
            WebViewDetailsActivity.start(getContext(), intent);
        });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field blanks the preview instead of showing a product.
                if (TextUtils.isEmpty(et_input.getText())) {
                    tv_cost.setText("");
                } else {
                    // The text passes through UtilMethod.convertNumber before parsing; an input of
                    // 30 with proportion 10 previews 300.
                    tv_cost.setText(Integer.parseInt(UtilMethod.convertNumber(et_input.getText() + "")) * proportion + "");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns the explain text from the last successful load, or the empty string before one.
     */
    public String getExplain() {
        return explain;
    }
}
