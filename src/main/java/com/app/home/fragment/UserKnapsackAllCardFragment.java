/*
 * Shows the exchangeable vouchers from the backpack request sent with type "3" in a two-column
 * grid, along with the user's coin and energy balances from the same response. Tapping an item
 * stores its index in select_voucher_position, which the binder reads to draw the highlight and
 * tv_btn reads to choose what to buy. purchaseCardPost builds a confirmation dialog priced from
 * is_vip. Only after the user confirms does it post the exchange request, then it updates the
 * cached user info and the balance labels. initListener uses mAdapter and tv_btn, which are
 * created in initView, so initView must run first.
 */
package com.app.home.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.CardVoucherBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.ChatMessageSpannableStr;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class UserKnapsackAllCardFragment extends BaseFragment {
    public static UserKnapsackAllCardFragment getInstance(){
        return new UserKnapsackAllCardFragment();
    }
    private TextView tv_btn,tv_user_cost,tv_user_integral;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<CardVoucherBean.ExchangeListItem> mAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * pageNum is never advanced here and is only reset to 0 on refresh; select_voucher_position is
     * -1 while nothing is selected.
     */
    private int pageNum = 0,select_voucher_position = -1;
    /**
     * Filled from the last successful backpack response; until then the purchase dialog quotes the
     * non-VIP price.
     */
    private boolean is_vip = false;
    /**
     * Empty until the first successful load, and returned by getExplain.
     */
    private String explain = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_knapsack_card_all;
    }

    @Override
    public void initView() {
        tv_btn = ftView.findViewById(R.id.tv_btn);
        tv_user_cost = ftView.findViewById(R.id.tv_user_cost);
        tv_user_integral = ftView.findViewById(R.id.tv_user_integral);
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        rv_content = ftView.findViewById(R.id.rv_content);

        gridLayoutManager = new GridLayoutManager(getContext(),2);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<CardVoucherBean.ExchangeListItem>(R.layout.item_select_card_all) {
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, CardVoucherBean.ExchangeListItem map, int position) {
                //设置cl整体背景
                holder.getView(R.id.cl_item).setBackgroundResource(select_voucher_position == position?com.obrerex.app.R.drawable.bg_select_card_true:com.obrerex.app.R.drawable.bg_select_card_false);
                holder.image(getContext(),R.id.iv_voucher_img,map.getVoucher_img(),ScreenUtil.dip2px(8));//卡券图片
                // Any exchange_type other than 1 shows the integral icon.
                holder.image(R.id.iv_voucher_icon,map.getExchange_type() == 1?com.obrerex.app.R.mipmap.ic_cost:com.obrerex.app.R.mipmap.ic_integral);//交易卡券的图标，1 为金币购买
                holder.text(R.id.tv_voucher_name,map.getExchange_name());//卡券名字
                // The main price label always shows the VIP price, and the line below shows the
                // non-VIP price, whatever is_vip is.
                holder.text(R.id.tv_voucher_money,map.getExchange_vipprice());//卡券金额
                holder.text(R.id.tv_old_money,"非VIP："+map.getExchange_price());//卡券金额
            }
        });
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_getBackpack.do")
                .addParams("type","3")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                CardVoucherBean cardVoucherBean = GsonUtils.fromJson(result, CardVoucherBean.class);
                explain = cardVoucherBean.getExplain();
                // Hands the new list, the page number, the refresh layout and the empty-state view
                // to the adapter. The failure branch below ends the refresh itself instead.
                mAdapter.loadMoreData(cardVoucherBean.getExchangeList(),pageNum, mRefreshLayout, ftView.findViewById(com.obrerex.app.R.id.lay_empty));

                //设置用户vip相关
                is_vip = cardVoucherBean.getIs_vip();
                //设置用户金币和能量
                tv_user_cost.setText(cardVoucherBean.getUser_cost());
                tv_user_integral.setText(cardVoucherBean.getUser_energy());
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
                // Without this, a failed pull-to-refresh would leave the refresh header spinning.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 0;
                // Reloads the first page with the same request used for the initial load.
                initData();
            }
        });

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select_voucher_position = position;
                // Redraws every item so the previously highlighted card is cleared and the new one
                // is drawn.
                mAdapter.notifyDataSetChanged();

                // Gives the buy button its active look once any card is chosen. It is never
                // switched back.
                tv_btn.setBackgroundResource(com.obrerex.app.R.drawable.bg_btn_ok);
            }
        });



        tv_btn.setOnClickListener(view -> {
            // Ignores rapid repeat taps so that two confirmation dialogs cannot open.
            if (RepeatClickUtil.isDoubleClick()){
                return;
            }
            // Rejects both "nothing selected" (-1) and an index that no longer fits because a
            // reload returned fewer items.
            if (select_voucher_position == -1 || select_voucher_position >= mAdapter.getItemCount()){
                ToastHelper.showToast("请选择卡券");
            }else {
                purchaseCardPost(mAdapter.get(select_voucher_position));
            }
        });
    }

    public String getExplain() {
        return explain;
    }

    /**
     * 购买卡券
     */
    public void purchaseCardPost(CardVoucherBean.ExchangeListItem itemMap){
        // The price shown depends on VIP status. For example, with is_vip true, a VIP price of
        // "90" and exchange_type 1, the red segment reads "90金币"; any other type appends "能量"
        // instead.
        ChatMessageSpannableStr spannableStr = new ChatMessageSpannableStr.Builder()
                .append("使用")
                .append((is_vip?itemMap.getExchange_vipprice():itemMap.getExchange_price())+(itemMap.getExchange_type() == 1?"金币":"能量"), ContextCompat.getColor(getContext(), com.obrerex.app.R.color.red))
                .append("，获得")
                .append(itemMap.getExchange_name(),ContextCompat.getColor(getContext(), com.obrerex.app.R.color.red))
                .append("?")
                .build();

        // The listener is attached after show(); nothing is sent until onSubmit runs.
        PublicTipDialog publicTipDialog = new PublicTipDialog(getContext(), "获得卡券",spannableStr.getMessageInfo(),"取消","确定");
        publicTipDialog.show();
        publicTipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
            @Override
            public void onSubmit() {
                // Sends only the exchange_id of the item captured when the dialog was built, so a
                // later change of selection does not affect this purchase.
                OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_updateUtilCardVoucher.do")
                        .addParams("exchange_id", itemMap.getExchange_id())
                        .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                        .addParams("IMEI",UserInfoConfig.getInstance().getIMEI())
                        .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        //设置头部相关
                        CardVoucherBean cardVoucherBean = GsonUtils.fromJson(result, CardVoucherBean.class);
                        UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                        // The balances are copied into the cached user info as strings, the info
                        // is stored back, and a UserEvent is posted so other subscribers can
                        // refresh their displays.
                        userInfo.setUser_energy(""+cardVoucherBean.getUser_energy());
                        userInfo.setUser_cost(""+cardVoucherBean.getUser_cost());
                        UserInfoConfig.getInstance().setUserInfo(userInfo);
                        EventBus.getDefault().post(new UserEvent());

                        ToastHelper.showToast(msg);
                        //设置用户金币和能量
                        tv_user_cost.setText(cardVoucherBean.getUser_cost());
                        tv_user_integral.setText(cardVoucherBean.getUser_energy());
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
            }

            // Cancelling sends nothing.
            @Override
            public void onCancel() {

            }
        });
    }
}
