/*
 * Shows the user's experience level. The header comes from cached user info, while a request
 * returns the current and next level values, a tip, an explanation and the list of levels with
 * their rewards. initData fills the header and posts that request, and its callback sets the
 * read-only progress bar and counters and hands the list to the adapter. Each row's button claims
 * a reward through postAddExperienceLevelReward, which marks the row claimed, copies the returned
 * energy and cost into the stored user info and posts a UserEvent on EventBus. explain_content
 * holds the latest explanation for openExplain.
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
import com.app.home.bean.ExperienceBean;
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

/**
 * 我的经验
 */
public class UserExperienceActivity extends BaseActivity {

    private ImageView iv_user_img, iv_experience_img, iv_vip_img;
    private ImageView iv_explain;
    private TextView tv_user_nickname, tv_user_experience, tv_achievement, tv_achievement_num, tv_achievement_start, tv_achievement_end, tv_tips;
    private SeekBar sb_speed;
    private RecyclerView rv_content;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<ExperienceBean> mAdapter;
    /**
     * Set only when the level request succeeds; before that, openExplain sends the initial empty
     * value.
     */
    private String explain_content = "";

    /**
     * Both start variants put a title extra that initView reads for the page title; this one
     * supplies the default title.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, UserExperienceActivity.class);
        intent.putExtra("title", "我的经验");
        mContext.startActivity(intent);
    }

    public static void start(Context mContext, String title) {
        Intent intent = new Intent(mContext, UserExperienceActivity.class);
        intent.putExtra("title", title);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Sets the inherited mIsDarkMode flag to false each time the layout id is requested.
        mIsDarkMode = false;
        return R.layout.activity_user_experience;
    }

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("title"));
        iv_user_img = findViewById(R.id.iv_user_img);
        iv_experience_img = findViewById(R.id.iv_experience_img);
        iv_vip_img = findViewById(R.id.iv_vip_img);
        iv_explain = findViewById(R.id.iv_explain);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_user_experience = findViewById(R.id.tv_user_experience);
        tv_achievement = findViewById(R.id.tv_achievement);
        tv_achievement_num = findViewById(R.id.tv_achievement_num);
        tv_achievement_start = findViewById(R.id.tv_achievement_start);
        tv_achievement_end = findViewById(R.id.tv_achievement_end);
        tv_tips = findViewById(R.id.tv_tips);
        sb_speed = findViewById(R.id.sb_speed);
        rv_content = findViewById(R.id.rv_content);

        // A one-column grid lays the level rows out as a vertical list.
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<ExperienceBean>(R.layout.item_user_experience) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ExperienceBean model, int position) {
                // Rows alternate by position: even positions are white and odd positions use
                // color_F0F2F5.
                holder.getView(R.id.cl_item).setBackgroundColor(ContextCompat.getColor(mContext, position % 2 == 0 ? com.obrerex.app.R.color.white : com.obrerex.app.R.color.color_F0F2F5));
                StringBuffer buffer = new StringBuffer();
                // Joins the reward names with "、", adding the separator only once the buffer
                // already holds text, e.g. names A and B give "A、B"; an empty reward list leaves
                // it empty.
                for (ExperienceBean.RewardContentData data : model.getRewardcontentList()) {
                    if (!TextUtils.isEmpty(buffer)) {
                        buffer.append("、");
                    }
                    buffer.append(data.getReward_name());
                }
                holder.text(R.id.tv_title, model.getExperience_level_name());
                // The sentence is drawn in gray, and the joined reward names follow in yellow
                // after a space.
                CharSequence str = new ChatMessageSpannableStr.Builder()
                        .append("达到" + model.getExperience_level_name() + " 即可领取奖励", ContextCompat.getColor(mContext, com.obrerex.app.R.color.color_666666))
                        .append(" " + buffer, ContextCompat.getColor(mContext, com.obrerex.app.R.color.yellow))
                        .build().getMessageInfo();
                TextView tv_content = holder.getView(R.id.tv_content);
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setText(str);
                TextView tv_btn = holder.getView(R.id.tv_btn);
                // zt picks the button state: "0" shows 已领取 on the gray-blue background, "1" shows
                // 领取 on the OK background, and any other value shows 未完成 on gray. The text is
                // white for "0" and "1" and gray otherwise.
                tv_btn.setText(TextUtils.equals("0", model.getZt()) ? "已领取" : TextUtils.equals("1", model.getZt()) ? "领取" : "未完成");
                tv_btn.setBackgroundResource(TextUtils.equals("0", model.getZt()) ? com.obrerex.app.R.drawable.bg_huiblue_r8 : TextUtils.equals("1", model.getZt()) ? com.obrerex.app.R.drawable.bg_btn_ok : com.obrerex.app.R.drawable.bg_hui_r8);
                tv_btn.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals("0", model.getZt()) || TextUtils.equals("1", model.getZt()) ? com.obrerex.app.R.color.white : com.obrerex.app.R.color.color_999999));
                // A new listener is set on every bind and captures this row's model and position;
                // only rows whose zt is "1" send a claim, and repeated taps are dropped.
                holder.getView(R.id.tv_btn).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) {
                        return;
                    }
                    if (TextUtils.equals("1", model.getZt())) {
                        postAddExperienceLevelReward(model.getExperience_level_id(), position);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        // The bar only displays progress, so clicks, touch and focus are turned off.
        sb_speed.setClickable(false);
        sb_speed.setEnabled(false);
        sb_speed.setFocusable(false);
        // Shows a default notice built from the app name until the response's tip replaces it.
        tv_tips.setText("本活动最终解释权归" + getString(com.obrerex.app.R.string.app_name) + "所有");
        UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
        ImageUtil.setImgBai(mContext, iv_user_img, userInfoBean.getUser_img());
        tv_user_nickname.setText(UserInfoConfig.getInstance().getUserInfo().getUser_nickname());
        // The level logo and the VIP badge are hidden when their URL is empty and shown otherwise.
        iv_experience_img.setVisibility(TextUtils.isEmpty(userInfoBean.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(mContext, iv_experience_img, userInfoBean.getExperience_level_logo());
        iv_vip_img.setVisibility(TextUtils.isEmpty(userInfoBean.getVip_img()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(mContext, iv_vip_img, userInfoBean.getVip_img());

        // The loading indicator is dismissed in both onSuccess and onFailure.
        loadingUtil.showLoading();
        OkHttpUtils.post()
                .url("https://api.example/app_web/mine_getExperienceLevel.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        ExperienceBean.ExperienceData experienceData = GsonUtils.fromJson(json, ExperienceBean.ExperienceData.class);

                        tv_tips.setText(experienceData.getTip());
                        // Max and progress are both shifted by one. Example: next_num 100 and a
                        // value of 40 give max 101 and progress 41; a value above next_num is
                        // clamped to max by the SeekBar.
                        sb_speed.setMax(experienceData.getUser().getNext_num() + 1);
                        sb_speed.setProgress(experienceData.getUser().getExperience_cumulative_value() + 1);
                        tv_user_experience.setText("当前经验：" + experienceData.getUser().getExperience_cumulative_value());
                        // The remaining experience shown never drops below zero, e.g. 100 − 40
                        // shows 60 and 100 − 120 shows 0.
                        int achievementNum = experienceData.getUser().getNext_num() - experienceData.getUser().getExperience_cumulative_value();
                        tv_achievement.setText("还需要 " + (achievementNum <= 0 ? 0 : achievementNum) + " 经验升级");
                        // Once the value passes next_num the ratio is capped, so 120 against 100
                        // shows "100/100"; equal or lower values are shown as they are.
                        if (experienceData.getUser().getExperience_cumulative_value() > experienceData.getUser().getNext_num()) {
                            tv_achievement_num.setText(experienceData.getUser().getNext_num() + "/" + experienceData.getUser().getNext_num());
                        } else {
                            tv_achievement_num.setText(experienceData.getUser().getExperience_cumulative_value() + "/" + experienceData.getUser().getNext_num());
                        }
                        tv_achievement_start.setText(experienceData.getUser().getNow_name());
                        tv_achievement_end.setText(experienceData.getUser().getNext_name());

                        // The level list goes to the adapter with 0 as the second argument.
                        mAdapter.loadMoreData(experienceData.getExperienceList(), 0);
                        loadingUtil.dismissLoading();
                        explain_content = experienceData.getExplain();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        loadingUtil.dismissLoading();
                    }
                });
    }

    @Override
    public void initListener() {
        iv_explain.setOnClickListener(v -> {
            openExplain();
        });
    }

    /**
     * levelId names the level to claim, and position is the adapter index captured when the row
     * was bound, used to update that row after success.
     */
    private void postAddExperienceLevelReward(String levelId, int position) {
        loadingUtil.showLoading();
        OkHttpUtils.post()
                .url("https://api.example/app_web/mine_addExperienceLevelReward.do")
                .addParams("experience_level_id", levelId)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        ToastHelper.showToast(msg);
                        // Setting the model to "0" and refreshing only that item rebinds the row
                        // as claimed, so its button shows 已领取 and later taps send nothing.
                        mAdapter.get(position).setZt("0");
                        mAdapter.notifyItemChanged(position);
                        loadingUtil.dismissLoading();
                        // The response is parsed as UserInfoBean, and only its energy and cost,
                        // turned into strings, are copied into the cached user info, which is then
                        // saved back.
                        UserInfoBean infoBean = GsonUtils.fromJson(json, UserInfoBean.class);
                        UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                        userInfo.setUser_energy(infoBean.getUser_energy() + "");
                        userInfo.setUser_cost(infoBean.getUser_cost() + "");
                        UserInfoConfig.getInstance().setUserInfo(userInfo);
                        // Posting a UserEvent on the default EventBus lets subscribers elsewhere
                        // respond to the changed user info.
                        EventBus.getDefault().post(new UserEvent());
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        loadingUtil.dismissLoading();
                    }
                });
    }

    /**
     * Repeated taps are ignored; otherwise type "2", the title 说明 and explain_content go as extras
     * to WebViewDetailsActivity.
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

}
