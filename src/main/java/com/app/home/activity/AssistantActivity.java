/*
 * Shows the user's assistant messages as a paged, single-column list with pull-to-refresh and
 * load-more. pageNum is the one piece of shared state: refresh resets it to 0, load-more
 * increments it, and initData always sends the current value, so each listener must update it
 * before calling initData. A failed request finishes both gestures and steps the page back by one
 * when it is above 0.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.AssistantBean;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 *
 * 功能：小助手
 *
 */
public class AssistantActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvContent;
    private GridLayoutManager gridLayoutManager;
    /**
     * Page index sent to the server, 0 being the first page; load-more from page 0 requests 1,
     * then 2, and so on.
     */
    private int pageNum = 0;
    private BaseRecyclerAdapter<AssistantBean.AssistantItemBean> mAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, AssistantActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_assistant;
    }

    @Override
    public void initView() {
        setTitle("小助手");
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        rvContent = findViewById(R.id.rv_content);
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rvContent.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<AssistantBean.AssistantItemBean>(R.layout.item_assistant) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, AssistantBean.AssistantItemBean model, int position) {
                // The dot shows only when zt is exactly the string "2"; any other value, including
                // null, hides it.
                holder.getView(R.id.iv_dot).setVisibility(TextUtils.equals("2", model.getZt()) ? View.VISIBLE : View.GONE);
                holder.text(R.id.tv_title, model.getMail_name());
                holder.text(R.id.tv_content, model.getMail_content());
                holder.text(R.id.tv_time, model.getLrsj());
            }
        };
        rvContent.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://app-server.example/PiPiGua_Web/chat_getUserMail.do").addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("page", "" + pageNum)
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                AssistantBean obj = GsonUtils.fromJson(response, AssistantBean.class);
                // pageNum goes to the adapter with the new items, the refresh layout and the empty
                // view; onSuccess itself finishes neither gesture.
                mAdapter.loadMoreData(obj.getMail_list(), pageNum, mRefreshLayout, findViewById(R.id.lay_empty));
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
                // Both are finished because this callback can't tell whether a refresh or a
                // load-more started the request.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // A failed load-more gives back its page so the next load-more asks for it again.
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
                // Incremented before the request so initData sends the next page; e.g. after pages
                // 0 and 1 are shown, this asks for page 2.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to page 0 so the refresh asks for the first page again, whatever page
                // load-more had reached.
                pageNum = 0;
                initData();
            }
        });

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RepeatClickUtil.isDoubleClick();
            }
        });
    }
}
