/*
 * Shows a list of questions with their answers in one column, titled from the launch extra
 * "title". It posts a single unpaged request and hands the result to the shared adapter with page
 * 0, the refresh layout and an empty view; pull-to-refresh repeats the same request.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.bean.CommonProblemBean;
import com.obrerex.app.R;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 *
 * 功能：通用问题
 *
 */
public class CommonProblemActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvContent;
    private LinearLayout lay_empty;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<CommonProblemBean.questionsListBean> mAdapter;

    public static void start(Context context, String title) {
        Intent starter = new Intent(context, CommonProblemActivity.class);
        // initView reads this back and uses it as the screen title.
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        // This R is the library's R (com.obrerex.app.R). The ids and item layout below use
        // com.app.home.R fully qualified, so keep those prefixes.
        return R.layout.layout_list_view;
    }

    @Override
    public void initView() {
        //设置标题
        setTitle(getIntent().getStringExtra("title"));
        mRefreshLayout = findViewById(com.app.home.R.id.mRefreshLayout);
        rvContent = findViewById(com.app.home.R.id.rv_content);
        // Looked up once here and reused by every response.
        lay_empty = findViewById(com.app.home.R.id.lay_empty);
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rvContent.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<CommonProblemBean.questionsListBean>(com.app.home.R.layout.item_problem) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CommonProblemBean.questionsListBean model, int position) {
                // Question text goes to tv_name and the answer from getFrequently() to tv_content.
                holder.text(com.app.home.R.id.tv_name, model.getQuestions());
                holder.text(com.app.home.R.id.tv_content, model.getFrequently());
            }
        };
        rvContent.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://app-server.example/PiPiGua_Web/mine_getUtilQuestions.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                CommonProblemBean vo = GsonUtils.fromJson(response, CommonProblemBean.class);
                // Page 0 is passed on every response because this list has no paging; a refresh
                // sends the same request and hands the full list over again.
                mAdapter.loadMoreData(vo.getQuestionsList(), 0, mRefreshLayout, lay_empty);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // There is no page state to reset, so a refresh simply repeats the one request.
                initData();
            }
        });


    }
}
