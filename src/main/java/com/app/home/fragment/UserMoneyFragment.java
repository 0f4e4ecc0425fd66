/*
 * Shows a paged, single-column list of balance log entries for one cost type given by data_type.
 * getInstance stores data_type both in the field and in the arguments bundle, and initView reads
 * it back from the arguments, so a fragment rebuilt from its arguments keeps the type. initData
 * posts the user id, data_type, pageNum and IMEI, then passes the returned log list with pageNum,
 * the refresh layout and the empty view to the adapter. Pull-to-refresh resets pageNum to 0 and
 * load-more increments it before each request.
 */
package com.app.home.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.bean.MoneyLogBean;
import com.obrerex.app.R;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.ChatMessageSpannableStr;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

public class UserMoneyFragment extends BaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rvContent;
    private BaseRecyclerAdapter<MoneyLogBean> mAdapter;
    private LinearLayout lay_empty;

    /**
     * Cost type sent as log_cost_type; also used when binding to pick the label of each entry.
     */
    private int data_type = 0;
    /**
     * Zero-based page sent with each request; it rises on load-more and falls back by one when a
     * request fails.
     */
    private int pageNum = 0;

    public static UserMoneyFragment getInstance(int data_type){
        UserMoneyFragment userMoneyFragment = new UserMoneyFragment();
        userMoneyFragment.data_type = data_type;
        Bundle args = new Bundle();
        args.putInt("data_type", data_type);
        userMoneyFragment.setArguments(args);
        return userMoneyFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            // Falls back to the field's current value when the key is absent from the bundle.
            data_type = getArguments().getInt("data_type", data_type);
        }
        mRefreshLayout = ftView.findViewById(com.app.home.R.id.mRefreshLayout);
        rvContent = ftView.findViewById(com.app.home.R.id.rv_content);
        lay_empty = ftView.findViewById(com.app.home.R.id.lay_empty);
        // A grid with one column behaves as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.setAdapter(mAdapter = new BaseRecyclerAdapter<MoneyLogBean>(com.app.home.R.layout.item_money_log) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MoneyLogBean bean, int position) {
                // Builds one coloured line from a type label, a signed amount and the remark;
                // log_cost_type 1 picks the first label and any other value the second. With
                // log_operation 1 and log_num 50 the amount reads +50 in yellow, and with any
                // other operation it reads -50 in grey.
                CharSequence messageInfo = new ChatMessageSpannableStr.Builder()
                        .append(bean.getLog_cost_type() == 1 ? "金币 " : "能量 ", ContextCompat.getColor(UserMoneyFragment.this.getContext(),R.color.black))
                        .append((bean.getLog_operation() == 1 ? "+" : "-") + bean.getLog_num(), ContextCompat.getColor(UserMoneyFragment.this.getContext(),(bean.getLog_operation() == 1 ? R.color.yellow : R.color.color_999999)))
                        .append("   " + bean.getBz().replaceAll("\\,"," x"), ContextCompat.getColor(UserMoneyFragment.this.getContext(),R.color.yellow))
                        .build().getMessageInfo();
                holder.text(com.app.home.R.id.tv_money,messageInfo);
                holder.text(com.app.home.R.id.tv_name,bean.getLog_content());
                holder.text(com.app.home.R.id.tv_time,bean.getLrsj());
            }
        });
    }

    @Override
    public void initData() {
        OkHttpUtils.post()
                .url("https://app-server.example/PiPiGua_Web/mine_getCoinDetail.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("log_cost_type",data_type + "")
                .addParams("page",pageNum + "")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String s, String msg) {
                        MoneyLogBean.MoneyDataBean moneyDataBean = GsonUtils.fromJson(s, MoneyLogBean.MoneyDataBean.class);
                        // The adapter gets pageNum along with the refresh layout and the empty
                        // view it updates for this page.
                        mAdapter.loadMoreData(moneyDataBean.getCost_log_list(),pageNum,mRefreshLayout,lay_empty);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // Ends the refresh and load-more animations so they do not keep spinning after an error.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Steps back to the page that did not load so the next load more asks for it again.
                        if (pageNum > 0) {
                            pageNum--;
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Increments before requesting; if the request fails, onFailure steps it back so
                // the same page is asked for again.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again from page 0.
                pageNum = 0;
                initData();
            }
        });
    }
}
