/*
 * Shows the user's achievement titles in a three-column grid with progress toward collecting them
 * all, and lets the user wear, take off or claim a title. initData first fills the header from
 * cached user info, then requests the list, progress, tip and explanation text. Tapping a cell
 * opens AchievementDialog, whose submit chooses an action code from the item's state and calls
 * postData. postData picks the endpoint from that code and, on success, updates the cached user
 * info for wear changes and edits the affected rows in place. explain_content is filled by the
 * list response and read by openExplain.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.AchievementBean;
import com.app.home.dialog.AchievementDialog;
import com.app.home.dialog.AchievementSuccessDialog;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class UserAchievementActivity extends BaseActivity {
    /**
     * Empty until the list response arrives, so opening the explanation earlier passes empty
     * content.
     */
    private String explain_content = "";
    /**
     * Holds -1 when no row is worn; binding a worn row sets it and taking a title off resets it.
     */
    private int wear_position = -1;
    private ImageView iv_explain, iv_user_img, iv_experience_img, iv_vip_img, iv_appellation_img;
    private TextView tv_user_nickname, tv_achievement, tv_achievement_num, tv_tips;
    private SeekBar sb_speed;
    private RecyclerView rv_content;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<AchievementBean> mAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserAchievementActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        mIsDarkMode = false;
        return R.layout.activity_user_achievement;
    }

    @Override
    public void initView() {
        setTitle("我的成就");
        iv_explain = findViewById(R.id.iv_explain);
        iv_user_img = findViewById(R.id.iv_user_img);
        iv_experience_img = findViewById(R.id.iv_experience_img);
        iv_vip_img = findViewById(R.id.iv_vip_img);
        iv_appellation_img = findViewById(R.id.iv_appellation_img);
        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_achievement = findViewById(R.id.tv_achievement);
        tv_achievement_num = findViewById(R.id.tv_achievement_num);
        tv_tips = findViewById(R.id.tv_tips);
        sb_speed = findViewById(R.id.sb_speed);
        rv_content = findViewById(R.id.rv_content);
        //对象声明布局管理器
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        //给RecyclerView设置布局管理器
        rv_content.setLayoutManager(gridLayoutManager);
        // 设置适配器
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<AchievementBean>(R.layout.item_user_achievement) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, AchievementBean model, int position) {
                // zt equal to 2 shows appellation_losslogo; any other zt shows appellation_logo.
                holder.image(mContext, R.id.iv_achievement, model.getZt()==2?model.getAppellation_losslogo():model.getAppellation_logo());
                holder.text(R.id.tv_achievement_name, model.getAppellation_name());
                // The badge shows when the title is worn or zt is 1, and the worn label wins, e.g.
                // is_wear "1" with zt 1 reads as worn; the background depends on wear alone.
                holder.getView(R.id.tv_type).setVisibility(TextUtils.equals("1", model.getIs_wear()) || model.getZt() == 1 ? View.VISIBLE : View.GONE);
                holder.text(R.id.tv_type,TextUtils.equals("1", model.getIs_wear()) ? "已佩戴" : model.getZt() == 1 ? "待领取" : "");
                holder.getView(R.id.tv_type).setBackgroundResource(TextUtils.equals("1", model.getIs_wear()) ? com.obrerex.app.R.drawable.bg_game_icon2 : com.obrerex.app.R.drawable.bg_red_r50_w1);

                // Only rows that get bound set this, so it follows the last bound worn row.
                if (TextUtils.equals("1", model.getIs_wear())) {
                    wear_position = position;
                }
            }
        });
    }

    @Override
    public void initData() {
        // Disabled in every way so the bar only displays progress and cannot be dragged.
        sb_speed.setClickable(false);
        sb_speed.setEnabled(false);
        sb_speed.setFocusable(false);
        // A default tip built from the app name, replaced by the server's tip once the list loads.
        tv_tips.setText("本活动最终解释权归"+ getString(com.obrerex.app.R.string.app_name)+"所有");

        UserInfoBean user_info = UserInfoConfig.getInstance().getUserInfo();
        ImageUtil.setImgBai(mContext, iv_user_img, user_info.getUser_img());
        tv_user_nickname.setText(UserInfoConfig.getInstance().getUserInfo().getUser_nickname());

        iv_experience_img.setVisibility(TextUtils.isEmpty(user_info.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(mContext, iv_experience_img, user_info.getExperience_level_logo());

        iv_vip_img.setVisibility(TextUtils.isEmpty(user_info.getVip_img()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(mContext, iv_vip_img, user_info.getVip_img());

        // The text label and the worn-title image are shown one at a time: text when no worn logo
        // is cached, image when there is one.
        tv_achievement.setVisibility(TextUtils.isEmpty(user_info.getAppellation_wear_logo()) ? View.VISIBLE : View.GONE);
        iv_appellation_img.setVisibility(TextUtils.isEmpty(user_info.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(mContext, iv_appellation_img, user_info.getAppellation_wear_logo());

        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/app_web/mine_getMyAchievements.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String entity, String msg) {
                AchievementBean.AchievementDataBean dataBean = GsonUtils.fromJson(entity, AchievementBean.AchievementDataBean.class);
                tv_tips.setText(dataBean.getTip());
                // Max is all_num and progress user_num, so 4 of 12 fills a third of the bar and
                // reads "4/12".
                sb_speed.setMax(dataBean.getUser().getAll_num());
                sb_speed.setProgress(dataBean.getUser().getUser_num());
                tv_achievement_num.setText(dataBean.getUser().getUser_num()+ "/"+ dataBean.getUser().getAll_num());
                mAdapter.loadMoreData(dataBean.getAppellation_list(), 0);
                loadingUtil.dismissLoading();
                explain_content = dataBean.getExplain();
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
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog gets the tapped item itself, so its state decides the action chosen
                // below.
                AchievementDialog mDialog = new AchievementDialog(mContext, mAdapter.get(position));
                mDialog.show();
                mDialog.setOnDialogClickListener(new AchievementDialog.OnDialogClickImpl() {
                    @Override
                    public void onSubmit(AchievementBean achievementMap) {
                        // Being worn is checked first, so a worn title is always taken off (1),
                        // even if zt is 1; otherwise zt 1 claims it (2) and zt 0 wears it (3), and
                        // any other zt sends nothing.
                        if (TextUtils.equals("1", achievementMap.getIs_wear())) {
                            postData(achievementMap, 1, position);
                        } else if (achievementMap.getZt() == 1) {
                            postData(achievementMap, 2, position);
                        } else if (achievementMap.getZt() == 0) {
                            postData(achievementMap, 3, position);
                        }
                    }
                });
            }
        });

        iv_explain.setOnClickListener(v -> openExplain());
    }

    private void postData(AchievementBean appellationMap, int type, int position) {
        // The repeat-click guard sits here, so a quick second submit from the dialog is dropped
        // before any request is made.
        if (RepeatClickUtil.isDoubleClick()) return;
        // Code 1 calls the take-off endpoint, 2 the claim endpoint, and any other code the wear
        // endpoint.
        OkHttpUtils.post()
                .url(type == 1 ? "https://api.example/app_web/mine_updateDisboardAppellation.do" : type == 2 ?
                        "https://api.example/app_web/mine_addReceiveMyAchievements.do" : "https://api.example/app_web/mine_addWearAppellation.do"
                )
                .addParams("appellation_id", appellationMap.getAppellation_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String entity, String msg) {
                // For take-off the cached worn logo becomes empty; for wear it becomes the item's
                // wear logo; the header is then toggled by the same rule initData uses.
                if (type == 1 || type == 3) {
                    ToastHelper.showToast(msg);
                    String Logo = type == 3 ? appellationMap.getAppellation_wear_logo() : "";

                    UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                    userInfo.setAppellation_wear_logo(Logo);
                    UserInfoConfig.getInstance().setUserInfo(userInfo);
                    EventBus.getDefault().post(new UserEvent());

                    tv_achievement.setVisibility(TextUtils.isEmpty(Logo) ? View.VISIBLE : View.GONE);
                    iv_appellation_img.setVisibility(TextUtils.isEmpty(Logo) ? View.GONE : View.VISIBLE);
                    ImageUtil.setImg(mContext, iv_appellation_img, Logo);
                } else {
                    // A claim shows a success dialog instead of a toast and leaves the cached user
                    // info unchanged.
                    new AchievementSuccessDialog(mContext, appellationMap).show();
                }

                // Before the new item is marked worn, every other worn row in the list is cleared.
                // wear_position is not set here; it is picked up again when the newly worn row
                // rebinds.
                if (type == 3) {
                    for (int i = 0; i < mAdapter.getItemCount(); i++) {
                        if (i != position && TextUtils.equals("1", mAdapter.get(i).getIs_wear())) {
                            mAdapter.get(i).setIs_wear("0");
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                // Rows are edited in place instead of reloading, e.g. a claim sets zt to 0, so the
                // next tap on that title sends code 3 and wears it.
                if (type == 1) {
                    mAdapter.get(position).setIs_wear("0");
                    wear_position = -1;
                } else if (type == 2) {
                    mAdapter.get(position).setZt(0);
                } else if (type == 3) {
                    mAdapter.get(position).setIs_wear("1");
                }
                // Refreshing the row redraws its badge; for code 3 the rebind also records the row
                // in wear_position.
                mAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }


    //跳转到说明页面
    public void openExplain() {
        // The explanation page gets type "2", a title and the held explain_content.
        if (RepeatClickUtil.isDoubleClick()) return;
        Intent intent = new Intent();
        intent.putExtra("type", "2");
        intent.putExtra("title", "说明");
        intent.putExtra("content", explain_content);
        WebViewDetailsActivity.start(mContext, intent);
    }


}
