/*
 * Shows the user's shop orders as a paged list with pull-to-refresh and load-more. pageNum is
 * shared by the request and both listeners, and it is rolled back when a request fails. Each row
 * shows a status text and color derived from zt, the product details, and either an exchange
 * account or a shipping address depending on pro_type. The page also listens on the main thread
 * for OrderEvent and marks the matching loaded order as completed, so its row updates without
 * reloading.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.bean.OrderBean;
import com.obrerex.app.R;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.OrderEvent;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单中心
 */
public class OrderCenterActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_content;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<OrderBean> mAdapter;
    /**
     * Zero-based page for initData. Refresh sets it to 0 and load-more increments it before the
     * request.
     */
    private int pageNum = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OrderCenterActivity.class));
    }

    @Override
    public int getLayoutId() {
        // Set here so BaseActivity registers the page for OrderEvent before initView.
        isRegisterEventBus = true;
        return R.layout.layout_list_view;
    }

    @Override
    public void initView() {
        setTitle("订单中心");
        // Replaces the background of the shared list layout with the app background color.
        UtilMethod.setViewBackground(findViewById(R.id.cl_list), R.color.app_bg);
        mRefreshLayout = findViewById(com.app.home.R.id.mRefreshLayout);
        rv_content = findViewById(com.app.home.R.id.rv_content);
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<OrderBean>(com.app.home.R.layout.item_order_center) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, OrderBean model, final int position) {
                holder.text(com.app.home.R.id.tv_order_num, "订单编号：" + model.getOrder_serial_number());
                TextView tv = holder.getView(com.app.home.R.id.tv_order_state);
                // zt 2 is shown as exchange succeeded, 5 as awaiting receipt, 10 as completed, and
                // any other value as cancelled.
                tv.setText(model.getZt() == 2 ? "兑换成功" : model.getZt() == 5 ? "待收货" : model.getZt() == 10 ? "已完成" : "已取消");
                // Only completed orders (zt 10) use grey text, and every other status is red.
                tv.setTextColor(ContextCompat.getColor(mContext, model.getZt() == 10 ? R.color.color_666666 : R.color.red));

                holder.image(mContext, com.app.home.R.id.iv_pro_logo, model.getPro_logo(), 10);
                holder.text(com.app.home.R.id.tv_pro_name, model.getPro_name());
                holder.text(com.app.home.R.id.tv_time_value, model.getLrsj());
                holder.text(com.app.home.R.id.tv_pro_price, model.getPro_price());

                // pro_type 1 is treated as an account exchange and shows only address_phone. Any
                // other type shows a two-line address, for example "person  phone" on the first
                // line and "region detail" on the second.
                holder.text(com.app.home.R.id.tv_number_name, model.getPro_type() == 1 ? "兑换账号：" : "收货地址：");
                holder.text(com.app.home.R.id.tv_number_value, model.getPro_type() == 1 ? model.getAddress_phone() : model.getAddress_person() + "  " + model.getAddress_phone() + "\n" + model.getAddress_region() + " " + model.getAddress_detail());
            }
        });
    }


    @Override
    public void initData() {
        OkHttpUtils.post()
                .url("https://app.example/api_web/shop_getOrderList.do")
                .addParams("page", pageNum + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String message) {
                        // The response is parsed into the orderListBean wrapper, and its order
                        // list is what the adapter receives.
                        OrderBean.orderListBean headBean = GsonUtils.fromJson(response, OrderBean.orderListBean.class);
                        mAdapter.loadMoreData(headBean.getOrderList(), pageNum, mRefreshLayout, findViewById(com.app.home.R.id.lay_empty));
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // Undoes the load-more increment so the same page is requested again next
                        // time. A failed page-0 refresh leaves pageNum at 0.
                        if (pageNum > 0) {
                            pageNum--;
                        }
                        // Both indicators are stopped because the failure may belong to either a
                        // refresh or a load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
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
        mAdapter.setOnItemClickListener((parent, view, position, id) -> {
            if (RepeatClickUtil.isDoubleClick())
                return;
        });
    }

    /**
     * Runs on the main thread so the adapter can be changed directly. An event with an empty order
     * id is ignored. Every loaded order whose id matches is set to zt 10 and redrawn, so it then
     * shows as completed in grey. Orders not yet loaded are not affected.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(OrderEvent event) {
        if (!TextUtils.isEmpty(event.getOrder_id())) {
            // The size is read once because the loop changes item fields but never adds or removes
            // items.
            int length = mAdapter.getList().size();
            for (int i = 0; i < length; i++) {
                if (event.getOrder_id().equals(mAdapter.get(i).getOrder_id())) {
                    mAdapter.get(i).setZt(10);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
