/*
 * Shows the current user's task page: a header from cached user info, a progress bar of completed
 * versus total tasks, and two task lists that share one row layout and binding logic. initData
 * fills the header, then fetches the task map and feeds both lists, the progress bar, the tip text
 * and the explanation content. Tapping a claimable row calls postAddTaskRewards with type 1 for
 * the first list or 2 for the second. On success, that type picks which adapter's row is marked
 * claimed, the user's energy and cost are written back to the cached user info, and a UserEvent is
 * posted. The explain icon opens a web detail screen with the stored explanation.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.TaskBean;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.util.ChatMessageSpannableStr;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class UserTaskActivity extends BaseActivity {
    /**
     * Each pair serves one list: the first for task_recharge_list, the second for
     * task_active_list, both as one-column grids.
     */
    private GridLayoutManager gridLayoutManager, activeGridLayoutManager;
    private RecyclerView rv_content, rv_active_content;
    private BaseRecyclerAdapter<TaskBean> mAdapter, mActiveAdapter;

    private ImageView iv_explain, iv_user_img;
    private ImageView iv_experience_img;//段位
    private ImageView iv_vip_img;//守护者
    private TextView tv_user_nickname, tv_task_num, tv_tips;
    private SeekBar sb_speed;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserTaskActivity.class);
        context.startActivity(intent);
    }

    private int pageNum = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_task;
    }

    @Override
    public void initView() {
        setTitle("任务");
        iv_explain = findViewById(R.id.iv_explain);
        iv_user_img = findViewById(R.id.iv_user_img);
        iv_experience_img = findViewById(R.id.iv_experience_img);
        iv_vip_img = findViewById(R.id.iv_vip_img);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_task_num = findViewById(R.id.tv_task_num);
        tv_tips = findViewById(R.id.tv_tips);
        sb_speed = findViewById(R.id.sb_speed);
        rv_content = findViewById(R.id.rv_content);
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<TaskBean>(R.layout.item_user_task) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, TaskBean model, int position) {

                // Rows alternate backgrounds: even positions such as 0 and 2 are white, and odd
                // positions such as 1 and 3 use color_F0F2F5.
                holder.getView(R.id.cl_item).setBackgroundColor(ContextCompat.getColor(mContext, position % 2 == 0 ? com.obrerex.app.R.color.white : com.obrerex.app.R.color.color_F0F2F5));

                holder.text(R.id.tv_title, model.getReward_name());
                // Progress reads as completed/limit in full-width brackets, so complete_num 2 and
                // reward_limit 5 give （2/5）.
                holder.text(R.id.tv_title_num, "（" + model.getComplete_num() + "/" + model.getReward_limit() + "）");//进度

                // The grey description and the yellow reward, separated by two spaces, are joined
                // into one styled text.
                CharSequence messageInfo = new ChatMessageSpannableStr.Builder()
                        .append(model.getReward_describe(), ContextCompat.getColor(mContext, com.obrerex.app.R.color.color_666666))//任务描述
                        .append("  " + model.getTask_reward(), ContextCompat.getColor(mContext, com.obrerex.app.R.color.yellow))//任务奖励
                        .build()
                        .getMessageInfo();

                TextView tv_content = holder.getView(R.id.tv_content);
                // LinkMovementMethod lets any clickable spans in the built text respond to taps.
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setText(messageInfo);

                TextView tv_btn = holder.getView(R.id.tv_btn);
                // For zt "1" the button reads 领取 on bg_btn_ok with white text, and for zt "0" it
                // reads 已领取 on bg_huiblue_r8, also white. Any other value, such as "2", gives 未完成
                // on bg_hui_r8 in color_999999.
                tv_btn.setText(TextUtils.equals("0", model.getZt()) ? "已领取" : (TextUtils.equals("1", model.getZt()) ? "领取" : "未完成"));//状态  0：已领取  1：可领取  其他：未完成
                tv_btn.setBackgroundResource(TextUtils.equals("0", model.getZt()) ? com.obrerex.app.R.drawable.bg_huiblue_r8 : (TextUtils.equals("1", model.getZt()) ? com.obrerex.app.R.drawable.bg_btn_ok : com.obrerex.app.R.drawable.bg_hui_r8));//按钮背景
                tv_btn.setTextColor(ContextCompat.getColor(mContext, (TextUtils.equals("0", model.getZt()) || TextUtils.equals("1", model.getZt())) ? com.obrerex.app.R.color.white : com.obrerex.app.R.color.color_999999));//领取按钮

                holder.getView(R.id.tv_btn).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    // Only claimable rows send a request; claimed and unfinished rows ignore the
                    // tap. Type 1 tells postAddTaskRewards to update mAdapter.
                    if (TextUtils.equals("1", model.getZt())) {//可领取
                        postAddTaskRewards(model.getReward_id(), 1, position);
                    }
                });
            }
        };
        rv_content.setAdapter(mAdapter);

        rv_active_content = findViewById(R.id.rv_active_content);
        activeGridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_active_content.setLayoutManager(activeGridLayoutManager);
        // Binds exactly like mAdapter; the only difference is type 2 in the claim call, which
        // routes the success update to mActiveAdapter.
        mActiveAdapter = new BaseRecyclerAdapter<TaskBean>(R.layout.item_user_task) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, TaskBean model, int position) {

                holder.getView(R.id.cl_item).setBackgroundColor(ContextCompat.getColor(mContext, position % 2 == 0 ? com.obrerex.app.R.color.white : com.obrerex.app.R.color.color_F0F2F5));

                holder.text(R.id.tv_title, model.getReward_name());
                holder.text(R.id.tv_title_num, "（" + model.getComplete_num() + "/" + model.getReward_limit() + "）");//进度

                CharSequence messageInfo = new ChatMessageSpannableStr.Builder()
                        .append(model.getReward_describe(), ContextCompat.getColor(mContext, com.obrerex.app.R.color.color_666666))//任务描述
                        .append("  " + model.getTask_reward(), ContextCompat.getColor(mContext, com.obrerex.app.R.color.yellow))//任务奖励
                        .build()
                        .getMessageInfo();

                TextView tv_content = holder.getView(R.id.tv_content);
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setText(messageInfo);

                TextView tv_btn = holder.getView(R.id.tv_btn);
                tv_btn.setText(TextUtils.equals("0", model.getZt()) ? "已领取" : (TextUtils.equals("1", model.getZt()) ? "领取" : "未完成"));//状态  0：已领取  1：可领取  其他：未完成
                tv_btn.setBackgroundResource(TextUtils.equals("0", model.getZt()) ? com.obrerex.app.R.drawable.bg_huiblue_r8 : (TextUtils.equals("1", model.getZt()) ? com.obrerex.app.R.drawable.bg_btn_ok : com.obrerex.app.R.drawable.bg_hui_r8));//按钮背景
                tv_btn.setTextColor(ContextCompat.getColor(mContext, (TextUtils.equals("0", model.getZt()) || TextUtils.equals("1", model.getZt())) ? com.obrerex.app.R.color.white : com.obrerex.app.R.color.color_999999));//领取按钮

                holder.getView(R.id.tv_btn).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    if (TextUtils.equals("1", model.getZt())) {//可领取
                        postAddTaskRewards(model.getReward_id(), 2, position);
                    }
                });
            }
        };
        rv_active_content.setAdapter(mActiveAdapter);
    }

    @Override
    public void initData() {

        // Turning off clicks, focus and the enabled state makes the bar display-only, so the user
        // cannot drag the progress.
        sb_speed.setClickable(false);
        sb_speed.setEnabled(false);
        sb_speed.setFocusable(false);

        // Header values come from the locally cached user info, not from the task request.
        UserInfoBean userBean = UserInfoConfig.getInstance().getUserInfo();

        ImageUtil.setImgBai(mContext, iv_user_img, userBean.getUser_img());//头像
        tv_user_nickname.setText(UserInfoConfig.getInstance().getUserInfo().getUser_nickname());//昵称

        // A default tip that stays until the task request succeeds and replaces it with the
        // server's tip.
        tv_tips.setText("本活动最终解释权归" + getString(com.obrerex.app.R.string.app_name) + "所有");

        // The VIP and level badges are hidden when their URL is empty.
        iv_vip_img.setVisibility(TextUtils.isEmpty(userBean.getVip_img()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(mContext, iv_vip_img, userBean.getVip_img());//VIP

        iv_experience_img.setVisibility(TextUtils.isEmpty(userBean.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(mContext, iv_experience_img, userBean.getExperience_level_logo());//等级

        // The indicator stays up until the task request finishes, whether it succeeds or fails.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_getTaskList.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                TaskBean.TaskMap bean = GsonUtils.fromJson(data, TaskBean.TaskMap.class);

                tv_tips.setText(bean.getTip());
                // Max must be set before progress because SeekBar clamps progress to the current
                // max. With total 150 and completed 120, this order shows 120 of 150, while the
                // reverse would first clamp the progress to the default max of 100.
                sb_speed.setMax(bean.getTask_total_num());//设置SeekBar的最大值
                sb_speed.setProgress(bean.getTask_complete_num());//已完成任务数量
                // The text counter mirrors the bar, for example 120/150.
                tv_task_num.setText(bean.getTask_complete_num() + "/" + bean.getTask_total_num());

                // Each list in the task map goes to its own adapter, which keeps the type routing
                // in postAddTaskRewards consistent.
                mAdapter.loadMoreData(bean.getTask_recharge_list(), 0);
                mActiveAdapter.loadMoreData(bean.getTask_active_list(), 0);
                loadingUtil.dismissLoading();

                // Stored for openExplain; it keeps its empty initial value until this request
                // succeeds.
                explain_content = bean.getExplain();
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    @Override
    public void initListener() {
        iv_explain.setOnClickListener(v -> openExplain());//说明
    }

    /**
     * 　领取任务
     */
    private void postAddTaskRewards(String reward_id, int type, int position) {
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_addTaskRewards.do")
                .addParams("reward_id", reward_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // The claimed row is flipped to zt "0" locally instead of reloading the list, and
                // notifyItemChanged rebinds it so the button shows the claimed state.
                ToastHelper.showToast(msg);

                // type picks the list: 1 selects mAdapter and any other value selects
                // mActiveAdapter. position is the row index captured at bind time.
                if (type == 1) {
                    mAdapter.get(position).setZt("0");
                    mAdapter.notifyItemChanged(position);
                } else {
                    mActiveAdapter.get(position).setZt("0");
                    mActiveAdapter.notifyItemChanged(position);
                }

                // The response data is read as a UserInfoBean. Only its energy and cost are copied
                // into the cached user info before it is saved back, so the other cached fields
                // are left as they were.
                UserInfoBean beanInfo = GsonUtils.fromJson(data, UserInfoBean.class);
                UserInfoBean infoBean = UserInfoConfig.getInstance().getUserInfo();
                // Appending "" turns each parsed value into the String that the setter receives.
                infoBean.setUser_energy(beanInfo.getUser_energy() + "");//游戏能量
                infoBean.setUser_cost(beanInfo.getUser_cost() + "");//游戏费用
                UserInfoConfig.getInstance().setUserInfo(infoBean);

                // Posted after the cache is saved, so subscribers that read user info see the new
                // energy and cost.
                EventBus.getDefault().post(new UserEvent());

                // On success, loading is dismissed last, after the list and cache updates.
                loadingUtil.dismissLoading();
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Filled from the task response; until then an explain tap passes this initial empty value as
     * the content.
     */
    private String explain_content = "";

    public void openExplain() {
        if (RepeatClickUtil.isDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        // The type "2" and the title travel as extras beside the explanation text for
        // WebViewDetailsActivity to read.
        intent.putExtra("type", "2");
        intent.putExtra("title", "说明");
        intent.putExtra("content", explain_content);
        WebViewDetailsActivity.start(mContext, intent);
    }
}
