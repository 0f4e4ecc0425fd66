/*
 * Shows a paged list of game-log records for one class_id, with pull-to-refresh and load-more.
 * initView builds a one-column adapter whose bind method fills each row with counts, times,
 * images, a status label and a feedback area. initListener sets pageNum and calls initData.
 * initData posts class_id, pageNum, user id and IMEI, then hands the parsed machine list to the
 * adapter's loadMoreData. Feedback opens a dialog and, after a successful submit, rewrites that
 * row's local data. postReward opens the reward detail page.
 */
package com.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.activity.CustomerServiceActivity;
import com.app.home.dialog.GameLogFeedbackDialog;
import com.obrerex.app.R;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.GameLogBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

public class GameLogFragment extends BaseFragment {

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_content;

    private LinearLayout lay_empty;
    private BaseRecyclerAdapter<GameLogBean> mAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Starts empty and is set by getInstance. initView reads it back from the arguments, so the
     * value survives the fragment being rebuilt from its Bundle.
     */
    private String class_id = "";

    /**
     * Stores class_id both in the field and in the arguments Bundle. initView later overwrites the
     * field from the Bundle.
     */
    public static GameLogFragment getInstance(String class_id) {
        GameLogFragment fragment = new GameLogFragment();
        fragment.class_id = class_id;
        Bundle args = new Bundle();
        args.putString("class_id", class_id);
        fragment.setArguments(args);
        return fragment;
    }

    private String group_type = "1";

    /**
     * Zero-based page index sent with every request. onRefresh resets it to 0, onLoadMore raises
     * it before requesting, and a failed request lowers it again so the next load-more asks for
     * the same page.
     */
    private int pageNum = 0;


    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            class_id = getArguments().getString("class_id", "");
        }
        mRefreshLayout = ftView.findViewById(com.app.home.R.id.mRefreshLayout);
        rv_content = ftView.findViewById(com.app.home.R.id.rv_content);
        lay_empty = ftView.findViewById(com.app.home.R.id.lay_empty);
        // A span count of 1 turns the grid into a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<GameLogBean>(com.app.home.R.layout.item_game_log) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GameLogBean model, int position) {

                // The title joins group name and machine number with an underscore, so group "A"
                // and machine 12 show "A_12".
                holder.text(com.app.home.R.id.tv_name, model.getGroup_name() + "_" + model.getMachine_number());
                holder.text(com.app.home.R.id.tv_coin_num, model.getLog_toubi_num() + "");
                holder.text(com.app.home.R.id.tv_ticketing_num, model.getLog_num3() + "");
                // The subtraction runs before the string join because the operators are applied
                // left to right. For example, log_num3 30 and log_toubi_num 20 show "10".
                holder.text(com.app.home.R.id.tv_difference_num, model.getLog_num3() - model.getLog_toubi_num() + "");
                holder.text(com.app.home.R.id.tv_reward_num, model.getLog_num4() + "");
                holder.text(com.app.home.R.id.tv_start_time, model.getLog_time());
                holder.text(com.app.home.R.id.tv_end_time, model.getLog_time2());
                // Whether both images are shown depends only on the start image being non-empty.
                // Rows are recycled, so the else branch must hide both views again.
                if (!TextUtils.isEmpty(model.getLog_img_in())) {
                    holder.image(getContext(), com.app.home.R.id.iv_start_img, model.getLog_img_in(), ScreenUtil.dip2px(5));
                    holder.image(getContext(), com.app.home.R.id.iv_end_img, model.getLog_img(), ScreenUtil.dip2px(5));
                    holder.getView(com.app.home.R.id.iv_start_img).setVisibility(View.VISIBLE);
                    holder.getView(com.app.home.R.id.iv_end_img).setVisibility(View.VISIBLE);
                    // The two handlers open the same two-image viewer and differ only in the last
                    // argument: 0 from the start image, 1 from the end image.
                    holder.getView(com.app.home.R.id.iv_start_img).setOnClickListener(v -> {
                        // Every click handler in this file returns early when RepeatClickUtil
                        // reports a repeated tap, so a fast second tap does nothing.
                        if (RepeatClickUtil.isDoubleClick()) {
                            return;
                        }
                        ImageUtil.openBigImgTwo(getContext(), model.getLog_img_in(), model.getLog_img(), 0);
                    });
                    holder.getView(com.app.home.R.id.iv_end_img).setOnClickListener(v -> {
                        if (RepeatClickUtil.isDoubleClick()) {
                            return;
                        }
                        ImageUtil.openBigImgTwo(getContext(), model.getLog_img_in(), model.getLog_img(), 1);
                    });
                } else {
                    holder.getView(com.app.home.R.id.iv_start_img).setVisibility(View.GONE);
                    holder.getView(com.app.home.R.id.iv_end_img).setVisibility(View.GONE);
                }

                holder.getView(com.app.home.R.id.ll_customer).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    CustomerServiceActivity.start(getContext());
                });

                holder.getView(com.app.home.R.id.ll_feedback).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    // The bound position is passed on so the success callback can update and
                    // rebind this exact row.
                    Feedback(model, position);
                });


                // The label comes from zt first: "1" shows in-game and "0" shows normal, both in
                // blue. Any other zt, including null, falls through to feedback_zt: "2" shows
                // under-feedback, "3" keeps normal, and anything else shows abnormal. Only "3"
                // stays blue; the others turn red.
                TextView view = holder.getView(com.app.home.R.id.tv_state);
                if (TextUtils.equals("1", model.getZt())) {
                    view.setText("游戏中");
                    view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2488FF));
                } else if (TextUtils.equals("0", model.getZt())) {
                    view.setText("正常");
                    view.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2488FF));
                } else {
                    String feedback_text = "正常";
                    if (TextUtils.equals("2", model.getFeedback_zt())) {
                        feedback_text = "反馈中";
                    }else if (TextUtils.equals("3", model.getFeedback_zt())) {
                        // feedback handled: keep the normal state text
                    }else {
                        feedback_text = "异常";
                    }

                    view.setText(feedback_text);
                    view.setTextColor(ContextCompat.getColor(getContext(), TextUtils.equals("3", model.getFeedback_zt()) ? R.color.color_2488FF : R.color.red));
                }

                // Only feedback_zt "1" shows the feedback button and its divider. Every other
                // value hides them and shows the submitted text as "[reason]content"; for example,
                // reason X and content Y show "…[X]Y" after the label.
                if (TextUtils.equals("1", model.getFeedback_zt())) {
                    holder.visible(com.app.home.R.id.ll_feedback);
                    holder.visible(com.app.home.R.id.v_shu_line);
                    holder.gone(com.app.home.R.id.ll_feedback_content);
                } else {
                    holder.gone(com.app.home.R.id.ll_feedback);
                    holder.gone(com.app.home.R.id.v_shu_line);
                    holder.visible(com.app.home.R.id.ll_feedback_content);
                    holder.text(com.app.home.R.id.tv_feedback_name, "反馈内容：[" + model.getFeedback_reason() + "]" + model.getFeedback_content());


                    // The result line and its separator appear only once a non-empty result
                    // exists; otherwise both are hidden for this recycled row.
                    if (TextUtils.isEmpty(model.getFeedback_result()))
                    {
                        holder.gone(com.app.home.R.id.tv_feedback_lines);
                        holder.gone(com.app.home.R.id.tv_feedback_result);
                    }else {
                        holder.visible(com.app.home.R.id.tv_feedback_lines);
                        holder.visible(com.app.home.R.id.tv_feedback_result);
                        holder.text(com.app.home.R.id.tv_feedback_result, "处理结果：" + model.getFeedback_result());
                    }
                }


                // Taps go through postReward, which returns without doing anything when the record
                // has no details content.
                holder.getView(com.app.home.R.id.cl_reward).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    postReward(model, position);
                });


            }
        });


    }

    @Override
    public void initData() {

        // One method serves first load, refresh and load-more. They differ only in the pageNum set
        // just before the call.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_getUserMachineGame.do")
                .addParams("class_id", class_id)
                .addParams("page", pageNum + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {

            @Override
            public void onSuccess(String successData, String msg) {
                GameLogBean.GameLogListBean logListBean = GsonUtils.fromJson(successData, GameLogBean.GameLogListBean.class);
                // Unlike onFailure, this branch does not finish the refresh or load-more itself.
                // It passes pageNum, the refresh layout and the empty view to loadMoreData.
                mAdapter.loadMoreData(logListBean.getMachineList(), pageNum, mRefreshLayout, lay_empty);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
                // This undoes the increment from onLoadMore so the next attempt retries the same
                // page. Page 0 is never pushed below 0.
                if (pageNum > 0) {
                    pageNum--;
                }
                // Both states are finished because the failed request may have started from either
                // gesture.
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
                // pageNum is raised before initData so the request asks for the next page.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 0;
                initData();
            }
        });
    }


    /**
     * Opens the feedback dialog for one record and sets its listener after show(). onSubmit posts
     * the record's log_id with the chosen reason and content.
     */
    public void Feedback(GameLogBean model, int position) {

        GameLogFeedbackDialog logFeedbackDialog = new GameLogFeedbackDialog(getContext(), model, class_id);
        logFeedbackDialog.show();
        logFeedbackDialog.setOnDialogClickListener(new GameLogFeedbackDialog.OnDialogClickImpl() {
            @Override
            public void onSubmit(GameLogBean logBean, String feedback_reason, String feedback_content) {
                OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_addUserMachineLog.do")
                        .addParams("log_id", logBean.getLog_id())
                        .addParams("feedback_reason", feedback_reason)
                        .addParams("feedback_content", feedback_content)
                        .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                        .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                        .build().execute(new MyCallback() {

                    @Override
                    public void onSuccess(String successData, String msg) {
                        ToastHelper.showToast(msg);
                        // On success the in-memory row is changed instead of reloading the page.
                        // Reason, content and feedback_zt "2" are stored and only that position is
                        // rebound, so the row now reads under-feedback and hides its feedback
                        // button.
                        mAdapter.get(position).setFeedback_reason(feedback_reason);
                        mAdapter.get(position).setFeedback_content(feedback_content);
                        mAdapter.get(position).setFeedback_zt("2");
                        mAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });

            }
        });
    }

    public void postReward(GameLogBean logBean, int position) {
        // Returns silently when there is no details content. Otherwise it sends type "2", a
        // reward-details title and the content to the web-view detail screen.
        if (TextUtils.isEmpty(logBean.getDetailsContent())) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", "2");
        intent.putExtra("title", "奖励详情");
        intent.putExtra("content", logBean.getDetailsContent());
        WebViewDetailsActivity.start(getContext(), intent);
    }
}
