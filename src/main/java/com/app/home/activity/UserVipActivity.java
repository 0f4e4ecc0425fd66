/*
 * Shows the VIP membership page. initData posts the user id and IMEI to the VIP endpoint, and its
 * callback fills the price line, the renew-or-open button, the privilege grid and the explanation
 * and agreement texts kept in fields. The agreement tick stored in is_select gates the pay button,
 * which hands off to ZFBPay. A PayEvent of type 2 arriving over EventBus shows a UserVipDialog
 * with the stored vip_img and reruns initData, so the button picks up the new membership state.
 * Each successful page load pushes cost and energy into UserInfoConfig and posts a UserEvent.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.VipBean;
import com.app.home.dialog.UserVipDialog;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.PayEvent;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.util.ChatMessageSpannableStr;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.obrerex.app.wxapi.ZFBPay;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserVipActivity extends BaseActivity {
    private ImageView iv_log, iv_select, iv_vip_img;
    private TextView tv_agreement, tv_vip_name, tv_btn, tv_tip;
    /**
     * Whether the payment agreement is ticked. It starts false, so the pay button refuses until
     * the user toggles it through either the icon or its label.
     */
    private boolean is_select = false;

    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<VipBean.PrivilegeBean> mAdapter;
    /**
     * Image URL from the last VIP page response, passed to UserVipDialog after payment. It stays
     * empty until initData succeeds.
     */
    private String vip_img = "";
    /**
     * Texts opened by openExplain and openAgreement. They keep these defaults if the request fails
     * or has not returned yet.
     */
    private String explain_content = "无";
    private String agreement_content = "无";

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserVipActivity.class));
    }

    @Override
    public int getLayoutId() {
        // Sets the inherited flag as a side effect of the layout lookup. onGetMessage receives
        // PayEvent only while the activity is registered with EventBus.
        isRegisterEventBus = true;
        return R.layout.activity_user_vip;
    }

    @Override
    public void initView() {
        setTitle("VIP");
        iv_log = findViewById(R.id.iv_log);
        iv_log.setVisibility(View.VISIBLE);
        // Pads the icon by 5dp on every side, converted to pixels for the screen density.
        iv_log.setPadding(ScreenUtil.dip2px(5), ScreenUtil.dip2px(5), ScreenUtil.dip2px(5), ScreenUtil.dip2px(5));
        iv_select = findViewById(R.id.iv_select);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_vip_name = findViewById(R.id.tv_vip_name);
        tv_btn = findViewById(R.id.tv_btn);
        tv_tip = findViewById(R.id.tv_tip);
        iv_vip_img = findViewById(R.id.iv_vip_img);
        rv_content = findViewById(R.id.rv_content);
        // Privileges are laid out three per row.
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        rv_content.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<VipBean.PrivilegeBean>(R.layout.item_user_vip) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, VipBean.PrivilegeBean model, int position) {
                holder.image(UserVipActivity.this.mContext, R.id.iv_img, model.getPrivilege_img());
                holder.text(R.id.tv_title, model.getPrivilege_title());
                holder.text(R.id.tv_content, model.getPrivilege_content());
            }
        };
        rv_content.setAdapter(mAdapter);

    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_getVipPage.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                VipBean.VipDataBean dataBean = GsonUtils.fromJson(result, VipBean.VipDataBean.class);
                ImageUtil.loadGif(mContext, iv_vip_img, dataBean.getVip_img());
                tv_tip.setText(dataBean.getTip());
                vip_img = dataBean.getVip_img();
                // An active member sees a two-line button: a renew label at size 16 over the
                // expiry date at size 11. Anyone else sees a single open-now label.
                if (dataBean.getUser().getIs_vip() == 1) {
                    CharSequence messageInfo = new ChatMessageSpannableStr.Builder()
                            .appendSize("续费", 16)
                            .appendSize("\n" + dataBean.getUser().getVip_overdue() + "到期", 11)
                            .build()
                            .getMessageInfo();
                    tv_btn.setText(messageInfo);
                } else {
                    tv_btn.setText("立即开通");
                }
                // Builds the price line from span pieces: the price in red at size 24, "/月" in
                // red, then black text around the red privilege count. For example, price "30"
                // with 6 privileges reads "30/月  开通VIP，立享6项特权".
                CharSequence messageInfo = new ChatMessageSpannableStr.Builder()
                        .appendColorAndSize(dataBean.getPrice(), 24, ContextCompat.getColor(mContext, com.obrerex.app.R.color.red))
                        .append("/月", ContextCompat.getColor(mContext, com.obrerex.app.R.color.red))
                        .append("  开通VIP，立享", ContextCompat.getColor(mContext, com.obrerex.app.R.color.black))
                        .append(dataBean.getPrivilege_list().size() + "", ContextCompat.getColor(mContext, com.obrerex.app.R.color.red))
                        .append("项特权", ContextCompat.getColor(mContext, com.obrerex.app.R.color.black))
                        .build()
                        .getMessageInfo();
                tv_vip_name.setText(messageInfo);
                agreement_content = dataBean.getClause();
                // Fills the grid from the same list whose size was shown in the price line.
                mAdapter.loadMoreData(dataBean.getPrivilege_list(), 0);
                explain_content = dataBean.getExplain();
                // Copies only cost and energy into the cached user info and saves it back. Posting
                // UserEvent afterwards lets subscribers reread the updated values.
                UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                userInfo.setUser_cost(dataBean.getUser().getUser_cost());
                userInfo.setUser_energy(dataBean.getUser().getUser_energy());
                UserInfoConfig.getInstance().setUserInfo(userInfo);
                EventBus.getDefault().post(new UserEvent());
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void initListener() {
        iv_log.setOnClickListener(view -> openExplain());
        // The icon and the tv_select label below run the same toggle, so tapping either flips the
        // tick. The double-click guard stops a fast double tap from flipping it back.
        iv_select.setOnClickListener(view -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            is_select = !is_select;
            iv_select.setImageResource(is_select ? com.obrerex.app.R.mipmap.radio_gou : com.obrerex.app.R.mipmap.check_false);
        });
        findViewById(R.id.tv_select).setOnClickListener(view -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            is_select = !is_select;
            iv_select.setImageResource(is_select ? com.obrerex.app.R.mipmap.radio_gou : com.obrerex.app.R.mipmap.check_false);
        });
        tv_agreement.setOnClickListener(view -> {
            openAgreement();
        });

        tv_btn.setOnClickListener(view -> {
            // Payment is blocked with a toast until the agreement is ticked.
            if (!is_select) {
                ToastHelper.showToast("请勾选支付协议");
                return;
            }
            // Inside the lambda, this is the activity itself, passed to the payment helper.
            new ZFBPay().payPrivilege(mContext, this);
        });

    }

    /**
     * Opens the explanation text in WebViewDetailsActivity. Before initData returns, this shows
     * the default placeholder text.
     */
    public void openExplain() {
        if (RepeatClickUtil.isDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", "2");
        intent.putExtra("title", "说明");
        intent.putExtra("content", explain_content);
        WebViewDetailsActivity.start(mContext, intent);
    }

    public void openAgreement() {
        if (RepeatClickUtil.isDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", "2");
        intent.putExtra("title", "支付协议");
        intent.putExtra("content", agreement_content);
        WebViewDetailsActivity.start(mContext, intent);
    }

    /**
     * Delivered on the main thread because the handler shows a dialog and touches views. Other
     * PayEvent types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PayEvent event) {
        if (event.getType() == 2) {
            UserVipDialog dialog = new UserVipDialog(mContext, vip_img);
            dialog.show();
            // Reloads the page so the button switches to the renew form with the new expiry date,
            // and the cached balances refresh.
            initData();
        }
    }
}
