/*
 * Shows the recharge packages for the user's coin balance and starts a payment for the one the
 * user picks. initView builds the list, whose rows are highlighted by each bean's own is_select
 * flag. initData loads the packages, the balance and the clause, notice and explain texts from the
 * coin endpoint with search_type 1. initListener wires the agreement toggle, the item selection
 * and the pay button. select_id is shared by item clicks, the pay button and the dialog callback.
 * A PayEvent of type 1 reloads with is_update_money set, so that response refreshes only the
 * balance and the stored user info.
 */
package com.app.home.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.RechargeBean;
import com.app.home.dialog.PayCostDialog;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.PayEvent;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.TimeUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.obrerex.app.wxapi.ZFBPay;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCoinBagCostFragment extends BaseFragment {
    private ImageView iv_select;
    private TextView tv_money;
    private TextView tv_agreement;
    private TextView tv_btn;

    private RecyclerView rv_content;

    private GridLayoutManager gridLayoutManager;

    private BaseRecyclerAdapter<RechargeBean.rechargeListBean> mAdapter;

    /**
     * Index into mAdapter of the highlighted package, or -1 when none is chosen; the pay button
     * refuses to go on while it is negative.
     */
    private int select_id = -1;
    /**
     * Agreement checkbox state, toggled from both iv_select and tv_select and required before a
     * payment dialog is opened.
     */
    private boolean is_select = false;

    /**
     * Filled by initData: clause becomes the agreement page content, notice goes to PayCostDialog
     * and explain is returned by getExplain; all stay empty until a load succeeds.
     */
    private String clause = "";
    private String notice = "";
    private String explain = "";

    /**
     * Set only by a successful PayEvent so that the next initData response updates the balance
     * instead of loading the package list again.
     */
    private boolean is_update_money = false;

    private PayCostDialog payCostDialog;


    public static UserCoinBagCostFragment getInstance() {
        UserCoinBagCostFragment fragment = new UserCoinBagCostFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        isRegisterEventBus = true;
        return R.layout.fragment_user_coin_bag_cost;
    }

    @Override
    public void initView() {
        iv_select = ftView.findViewById(R.id.iv_select);
        tv_money = ftView.findViewById(R.id.tv_money);
        tv_agreement = ftView.findViewById(R.id.tv_agreement);
        tv_btn = ftView.findViewById(R.id.tv_btn);
        rv_content = ftView.findViewById(R.id.rv_content);

        // A span count of 1 gives one package per row, so the grid lays out like a vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);

        mAdapter = new BaseRecyclerAdapter<RechargeBean.rechargeListBean>(R.layout.item_recharge) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RechargeBean.rechargeListBean model, int position) {
                holder.image(UserCoinBagCostFragment.this.getContext(), R.id.iv_icon, model.getList_logo());
                holder.text(R.id.tv_name, "" + model.getList_get_num());
                // Rows with an empty bz text hide tv_additional entirely rather than showing a
                // blank label.
                if (TextUtils.isEmpty(model.getBz())) {
                    holder.getView(R.id.tv_additional).setVisibility(View.GONE);
                } else {
                    holder.text(R.id.tv_additional, model.getBz());
                    holder.getView(R.id.tv_additional).setVisibility(View.VISIBLE);
                }
                holder.text(R.id.tv_money, "\uffe5" + TimeUtil.convertNumber(model.getList_money()));
                // Highlighting is read from the bean, so a row keeps its look when it is rebound
                // after scrolling or notifyItemChanged.
                holder.getView(R.id.cl_item).setBackgroundResource(model.isIs_select() ? com.obrerex.app.R.drawable.bg_recharge_item : com.obrerex.app.R.drawable.bg_recharge_default);
            }
        };
        rv_content.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        // The loading indicator is dismissed in both onSuccess and onFailure.
        loadingUtil.showLoading();
        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/mine_getMyCoin.do")
                .addParams("search_type", "1")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        RechargeBean bean = GsonUtils.fromJson(data, RechargeBean.class);
                        clause = bean.getClause();
                        notice = bean.getNotice();
                        explain = bean.getExplain();
                        // The balance label is set on every response, including the reload after a
                        // payment.
                        tv_money.setText(bean.getUser_cost());
                        // After a payment, the new user_cost is written into the stored
                        // UserInfoBean and a UserEvent is posted so subscribers, this fragment
                        // included, show the new balance. The package list is not passed to the
                        // adapter again in this case.
                        if (is_update_money) {
                            is_update_money = false;
                            UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
                            userInfoBean.setUser_cost(bean.getUser_cost());
                            UserInfoConfig.getInstance().setUserInfo(userInfoBean);
                            EventBus.getDefault().post(new UserEvent());
                        } else {
                            List<RechargeBean.rechargeListBean> list = bean.getRecharge_list();
                            // Preselects the first package; with three packages, select_id becomes
                            // 0 and row 0 is drawn highlighted before the user taps anything.
                            if (list.size() > 0) {
                                select_id = 0;
                                list.get(select_id).setIs_select(true);
                            }
                            mAdapter.loadMoreData(list, 0);
                        }
                        loadingUtil.dismissLoading();
                    }

                    @Override
                    public void onFailure(String msg, String data) {
                        ToastHelper.showToast(msg);
                        loadingUtil.dismissLoading();
                    }
                });
    }

    @Override
    public void initListener() {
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

        ftView.findViewById(R.id.tv_select).setOnClickListener(v -> {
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

        // Opens the web details screen with clause as content; before initData succeeds this is
        // the empty string.
        tv_agreement.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("title", "支付协议");
            intent.putExtra("type", "2");
            intent.putExtra("content", clause);
            WebViewDetailsActivity.start(getContext(), intent);
        });

        tv_btn.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            // The agreement is checked before the package, so with neither set only the agreement
            // toast appears.
            if (!is_select) {
                ToastHelper.showToast("请勾选支付协议");
                return;
            }

            if (select_id < 0) {
                ToastHelper.showToast("请选择充值项");
                return;
            }

            // A new dialog is built on each press with the currently selected bean and the notice
            // text, and kept in payCostDialog so a PayEvent can dismiss it.
            payCostDialog = new PayCostDialog(getContext(), mAdapter.get(select_id), notice);
            payCostDialog.show();
            payCostDialog.setOnDialogClickListener(new PayCostDialog.OnDialogClickImpl() {
                @Override
                public void onSubmit(int type, String payType) {
                    ZFBPay zfbPay = new ZFBPay();
                    // select_id is read when the user submits, not when the dialog opened; the
                    // type argument is not used, only payType is passed on.
                    zfbPay.pay(getContext(), getActivity(), mAdapter.get(select_id).getList_id(), payType);
                }
            });
        });


        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The previous row is cleared only while its index is still inside the adapter.
                // Moving from row 0 to row 2 unmarks bean 0, marks bean 2 and rebinds both rows.
                if (select_id >= 0 && mAdapter.getCount() > select_id) {
                    mAdapter.get(select_id).setIs_select(false);
                    mAdapter.notifyItemChanged(select_id);
                }
                select_id = position;
                mAdapter.get(position).setIs_select(true);
                mAdapter.notifyItemChanged(select_id);
            }
        });
    }

    public String getExplain() {
        return explain;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayEvent event) {
        // Only type 1 acts: the open dialog is closed and initData runs again with is_update_money
        // set.
        if (event.getType()==1){
            is_update_money=true;
            if (payCostDialog!=null){
                payCostDialog.dismiss();
            }
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserEvent event) {
        // Mirrors the stored balance, which also covers the update this fragment posts itself
        // after a payment.
        tv_money.setText(UserInfoConfig.getInstance().getUserInfo().getUser_cost());
    }
}
