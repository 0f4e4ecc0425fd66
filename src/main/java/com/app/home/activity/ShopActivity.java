/*
 * Shop screen: shows the user's energy balance and a paged two-column grid of products loaded from
 * the server. pageNum is shared state: refresh resets it to 0, load-more increments it, and a
 * failed request steps it back so the same page is requested next time. Each successful load also
 * broadcasts the balance as an UpdateShopEvent, which this screen itself subscribes to. Item taps
 * open product details, and the order and address labels open their own screens.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.ShopBean;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.UpdateShopEvent;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopActivity extends BaseActivity {
    private TextView tv_integral, tv_order_title, tv_address;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<ShopBean.ProListBean> mAdapter;
    private GridLayoutManager gridLayoutManager;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout lay_empty;
    /**
     * Zero-based page index sent with every list request; only the refresh, load-more and failure
     * paths change it.
     */
    private int pageNum = 0;

    public static void start(Context context) {
        Intent intent = new Intent(context, ShopActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Sets the inherited EventBus registration flag while supplying the layout; onGetMessage
        // below is this class's subscriber for UpdateShopEvent.
        isRegisterEventBus = true;
        return R.layout.activity_shop;
    }

    @Override
    public void initView() {
        tv_integral = findViewById(R.id.tv_integral);
        tv_order_title = findViewById(R.id.tv_order_title);
        tv_address = findViewById(R.id.tv_address);
        Drawable drawable = getResources().getDrawable(com.obrerex.app.R.mipmap.ic_address);
        // setCompoundDrawables draws with the drawable's own bounds, so they are fixed to 40 by 40
        // pixels first; an unbounded drawable has empty bounds and would not be drawn.
        drawable.setBounds(0, 0, 40, 40);
        tv_address.setCompoundDrawables(drawable, null, null, null);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        rv_content = findViewById(R.id.rv_content);
        lay_empty = findViewById(R.id.lay_empty);

        gridLayoutManager = new GridLayoutManager(mContext, 2);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<ShopBean.ProListBean>(R.layout.item_shop_list) {
            @Override
            protected void onBindViewHolder(SmartViewHolder helper, ShopBean.ProListBean item, int position) {
                helper.image(ShopActivity.this.mContext, R.id.iv_img, item.getPro_logo());
                helper.text(R.id.tv_name, item.getPro_name());
                // The numeric price is converted to a string with + "" before being set as text.
                helper.text(R.id.tv_money, item.getPro_price() + "");
            }
        });
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/shop_getShopList.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("page", pageNum + "")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String message) {
                        ShopBean bean = GsonUtils.fromJson(json, ShopBean.class);
                        tv_integral.setText(bean.getUser_energy() + "");
                        // The balance is also posted on the EventBus; onGetMessage here receives
                        // it and sets the same text again, and other subscribers can update
                        // theirs.
                        EventBus.getDefault().post(new UpdateShopEvent(bean.getUser_energy() + ""));
                        // loadMoreData gets the new items together with pageNum, the refresh
                        // layout and the empty view; this is the only place the success path
                        // touches the list or the refresh state.
                        mAdapter.loadMoreData(bean.getProList(), pageNum, mRefreshLayout, lay_empty);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // Undoes the increment from onLoadMore so a retry asks for the same page.
                        // For example, if loading page 3 fails, pageNum drops back to 2 and the
                        // next load-more requests 3 again; the index never goes below zero.
                        if (pageNum > 0) {
                            pageNum--;
                        }
                        // Both finish calls are made because the failing request may have come
                        // from either a refresh or a load-more.
                        mRefreshLayout.finishRefresh(false);
                        mRefreshLayout.finishLoadMore(false);
                    }
                });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 0;
                initData();
            }
        });

        mAdapter.setOnItemClickListener((parent, view, mPosition, id) -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            // The tapped product's id is passed as a string.
            ShopDetailsActivity.start(mContext, mAdapter.get(mPosition).getPro_id() + "");
        });

        tv_order_title.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            OrderCenterActivity.start(mContext);
        });

        tv_address.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
            AddressListActivity.start(mContext, false);
        });

    }

    /**
     * Runs on the main thread, so the balance text can be set directly whichever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UpdateShopEvent messageEvent) {
        tv_integral.setText(messageEvent.getUser_energy());
    }

}
