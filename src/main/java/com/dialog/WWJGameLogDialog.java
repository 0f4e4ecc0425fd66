/*
 * A dialog that lists one machine's user cost log page by page, fetched by POST and shown in a
 * RecyclerView inside a pull-to-refresh layout. pageNum is shared by the refresh and load-more
 * handlers and by the response callback. Refresh sets it to 0, load more adds one, and a failed
 * request moves it back, so the next attempt asks for the same page again. The first page is
 * requested as soon as the dialog is created.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.R;
import com.bean.GameCostLogBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

public class WWJGameLogDialog extends Dialog {
    private Context mContext;
    private BaseRecyclerAdapter<GameCostLogBean> mAdapter;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rvContent;
    private ImageView iv_close;
    private SmartRefreshLayout mRefreshLayout;

    private String machineId;
    /**
     * Page sent with the next request, starting at 0.
     */
    private int pageNum = 0;

    public WWJGameLogDialog(@NonNull Context context, String machineId) {
        super(context);
        this.mContext = context;
        this.machineId = machineId;

        init();
    }

    /**
     * Full width with a transparent background, and not closable by back or outside taps; only
     * iv_close dismisses it. The content is set here so onCreate can find its views.
     */
    private void init() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_wwj_game_log);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    public void initView() {
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> this.dismiss());

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        rvContent = findViewById(R.id.rv_content);

        // A grid with span 1 works as a single-column list.
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rvContent.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<GameCostLogBean>(R.layout.item_wwj_game_log) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameCostLogBean model, int position) {
                // Binds the user's avatar, nickname and the lrsj value for each log row.
                holder.image(WWJGameLogDialog.this.mContext, R.id.iv_img, model.getUser_img(), 10000);
                holder.text(R.id.tv_name, model.getUser_nickname());
                holder.text(R.id.tv_time, model.getLrsj());
            }
        };
        rvContent.setAdapter(mAdapter);

        // Makes the initial request ask for page 0.
        pageNum = 0;

        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 0;
                getGameLog();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                getGameLog();
            }
        });

        getGameLog();
    }

    public void getGameLog() {
        // machineId is sent as group_id, together with the requested page and the current user's
        // id and IMEI.
        OkHttpUtils.post()
                .url("https://api.example/PiPiGua_Web/machine_getUserCostLog.do")
                .addParams("group_id", machineId)
                .addParams("page", pageNum + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        // The adapter receives the parsed rows together with the page number they
                        // were requested for.
                        mAdapter.loadMoreData(GsonUtils.fromJsonList(data, GameCostLogBean.class), pageNum);
                        // The same callback serves both refresh and load-more, so both indicators
                        // are stopped.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // For example, a failed load-more for page 3 moves pageNum back to 2, so
                        // the next load-more asks for 3 again. A failed refresh stays at 0.
                        if (pageNum > 0) {
                            pageNum--;
                        }
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }
}
