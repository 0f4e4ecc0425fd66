/*
 * Shows one user's profile page: a header with avatar, badges, remarks and counts, a strip of
 * achievement logos, and a paged feed of that user's posts with like, follow, shield, report,
 * delete and add-friend actions. The flow starts in initData, which fetches the profile, fills the
 * header through initUser, sets is_load_data and then calls initPostData for the feed page held in
 * pageNum. Pull-to-refresh resets pageNum and repeats that chain, and load-more moves to the next
 * page. Each post action sends a request, and on success it posts a CommunityDataEvent on EventBus
 * instead of touching the list. onGetMessage receives those events, including the ones this screen
 * sent, and patches or removes feed items.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.AchievementBean;
import com.app.home.bean.CommunityBean;
import com.app.home.bean.UserInfoPersonalBean;
import com.app.home.dialog.CommunityLikeAndCommentDialog;
import com.app.home.dialog.ComplaintDialog;
import com.app.home.dialog.UserIndexOtherDataDialog;
import com.app.home.dialog.WishMoreDialog;
import com.app.home.event.CommunityDataEvent;
import com.app.home.event.RemarksDataEvent;
import com.app.home.game.GameUtil;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.ImgBean;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.BoldTextView;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The other_user_id and is_my intent extras drive the title, every request and several visibility
 * choices; is_my falls back to true when it is absent.
 */
public class UserIndexDataActivity extends BaseActivity {

    /**
     * Drives both pull-to-refresh and load-more. The failure paths finish it directly, and it is
     * also handed to the feed adapter's loadMoreData.
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Empty-state view, passed only to the feed adapter's loadMoreData.
     */
    private LinearLayout lay_empty;

    private ImageView iv_user_img;
    private ImageView iv_appellation_img;
    private ImageView iv_vip_img;
    private ImageView iv_experience_img;
    private ImageView iv_game_icon;

    private BoldTextView tv_user_nickname;
    private TextView tv_user_code;
    private TextView tv_user_remarks;
    private TextView tv_user_autograph;

    private BoldTextView tv_like_num;
    private BoldTextView tv_comment_num;
    private BoldTextView tv_gift_num;
    private BoldTextView tv_visit_num;

    private TextView tv_like_title;
    private TextView tv_comment_title;
    private TextView tv_visit_title;
    private TextView tv_gift_title;
    private TextView tv_game;

    private BoldTextView tv_achievement_title;
    private BoldTextView tv_dynamic_title;
    private RecyclerView rv_achievement_content;
    private GridLayoutManager achievementGridLayoutManager;
    /**
     * Achievement logos, filled once for each successful profile load.
     */
    private BaseRecyclerAdapter<AchievementBean> mAchievementAdapter;
    private RecyclerView rv_dynamic_content;
    private GridLayoutManager dynamicGridLayoutManager;
    /**
     * The post feed. Its items are changed in place by onGetMessage, and AddFollow, AddShield and
     * deleteCommunity read from it by adapter position.
     */
    private BaseRecyclerAdapter<CommunityBean.CommunityItemBean> mDynamicAdapter;

    private TextView tv_add_friends;

    private ImageView iv_index_more;
    /**
     * Zero-based page for the post request. It is reset to 0 on refresh and on a user shield
     * event, raised on load-more, and stepped back on a failed post request.
     */
    private int pageNum = 0;
    /**
     * Entry point. Callers pass the profile owner's id and whether the page is the viewer's own,
     * and both travel as intent extras.
     */
    public static void start(Context mContext,String other_user_id,boolean is_my) {
        Intent intent = new Intent(mContext, UserIndexDataActivity.class);
        intent.putExtra("other_user_id",other_user_id);
        intent.putExtra("is_my",is_my);
        mContext.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // Sets the inherited flag isRegisterEventBus. The two onGetMessage subscribers at the end
        // of the class rely on EventBus delivery to update this screen.
        isRegisterEventBus = true;
        return R.layout.activity_user_index_data;
    }

    @Override
    public void initView() {
        // With no extra the page is treated as the viewer's own, so the more button that opens the
        // user-level menu stays hidden.
        boolean is_my = getIntent().getBooleanExtra("is_my",true);
        setTitle(is_my ? "我的主页" : "TA的主页");
        iv_index_more = findViewById(R.id.iv_index_more);
        iv_index_more.setVisibility(is_my ? View.GONE : View.VISIBLE);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        lay_empty = findViewById(R.id.lay_empty);

        iv_user_img = findViewById(R.id.iv_user_img);
        iv_appellation_img = findViewById(R.id.iv_appellation_img);
        iv_vip_img = findViewById(R.id.iv_vip_img);
        iv_experience_img = findViewById(R.id.iv_experience_img);
        iv_game_icon = findViewById(R.id.iv_game_icon);

        tv_user_nickname = findViewById(R.id.tv_user_nickname);
        tv_user_code = findViewById(R.id.tv_user_code);
        tv_user_remarks = findViewById(R.id.tv_user_remarks);
        tv_user_autograph = findViewById(R.id.tv_user_autograph);
        tv_like_num = findViewById(R.id.tv_like_num);
        tv_comment_num = findViewById(R.id.tv_comment_num);
        tv_visit_num = findViewById(R.id.tv_visit_num);
        tv_gift_num = findViewById(R.id.tv_gift_num);

        tv_like_title = findViewById(R.id.tv_like_title);
        tv_comment_title = findViewById(R.id.tv_comment_title);
        tv_visit_title = findViewById(R.id.tv_visit_title);
        tv_gift_title = findViewById(R.id.tv_gift_title);

        tv_add_friends = findViewById(R.id.tv_add_friends);
        tv_game = findViewById(R.id.tv_game);

        tv_achievement_title = findViewById(R.id.tv_achievement_title);
        tv_dynamic_title = findViewById(R.id.tv_dynamic_title);

        rv_achievement_content = findViewById(R.id.rv_achievement_content);
        // A horizontal grid with one span lays the achievement logos out as a single scrolling
        // row.
        achievementGridLayoutManager = new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
        rv_achievement_content.setLayoutManager(achievementGridLayoutManager);
        mAchievementAdapter = new BaseRecyclerAdapter<AchievementBean>(R.layout.item_user_achievement_img) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, AchievementBean model, int position) {
                holder.image(mContext, R.id.iv_achievement, model.getAppellation_logo());
            }
        };
        rv_achievement_content.setAdapter(mAchievementAdapter);

        rv_dynamic_content = findViewById(R.id.rv_dynamic_content);
        // A vertical grid with one span behaves like a plain vertical list of posts.
        dynamicGridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_dynamic_content.setLayoutManager(dynamicGridLayoutManager);
        mDynamicAdapter = new BaseRecyclerAdapter<CommunityBean.CommunityItemBean>(R.layout.item_community) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CommunityBean.CommunityItemBean model, int position) {
                // Padding values are in dp and are converted to pixels, leaving no bottom padding.
                holder.setPadding(ScreenUtil.dip2px(12) , ScreenUtil.dip2px(5), ScreenUtil.dip2px(12), 0);

                holder.imageYuan(mContext, R.id.iv_user_img, model.getUser_img());
                // Each badge is hidden when its URL is empty, and the image load is still issued
                // either way.
                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(model.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, R.id.iv_appellation_img, model.getAppellation_wear_logo());
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, R.id.iv_vip_img, model.getVip_img());
                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(model.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, R.id.iv_experience_img, model.getExperience_level_logo());
                // The post bean carries its flags as strings, so game and VIP are on only when the
                // flag equals "1".
                holder.getView(R.id.tv_game).setVisibility(TextUtils.equals("1",model.getIs_game()) ? View.VISIBLE : View.GONE);
                holder.getView(R.id.iv_game_icon).setVisibility(TextUtils.equals("1",model.getIs_game()) ? View.VISIBLE : View.GONE);
                // The game tag gets a yellow background for VIP authors and a blue one for
                // everyone else.
                holder.getView(R.id.tv_game).setBackgroundResource(TextUtils.equals("1",model.getIs_vip()) ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
                ImageUtil.loadGif(mContext, (ImageView) holder.getView(R.id.iv_game_icon),com.obrerex.app.R.mipmap.game);
                holder.text(R.id.tv_user_nickname, model.getUser_nickname());
                // The nickname turns yellow only when the author has a VIP image.
                holder.textColorId(R.id.tv_user_nickname,TextUtils.isEmpty(model.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
                holder.text(R.id.tv_time, model.getLrsj());
                holder.text(R.id.tv_label, model.getTopic_name());
                holder.getView(R.id.ll_label).setVisibility(TextUtils.isEmpty(model.getTopic_name()) ? View.GONE : View.VISIBLE);

                /** 展开收起 **/
                TextView tv_community_description = holder.getView(R.id.tv_community_description);
                // The full text is set first so that layout can measure it. The trimming below
                // then works on that measured layout.
                tv_community_description.setText(model.getPost_content());
                // The line count is only known after layout, so the check is posted to run later.
                // With more than three lines, the text is cut at the end of the third line
                // (getLineEnd(2)) minus five characters, "..." is appended and the expand button
                // is shown. For example, if the third line ends at character 90, the text becomes
                // the first 85 characters plus "...".
                tv_community_description.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_community_description.getLineCount() > 3) {
                            int lineEnd = tv_community_description.getLayout().getLineEnd(2);
                            String subStr = tv_community_description.getText().subSequence(0, lineEnd - 5) + "...";
                            tv_community_description.setText(subStr);
                            holder.getView(R.id.tv_btn_open).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.tv_btn_open).setVisibility(View.GONE);
                        }
                    }
                });
                // Expanding restores the full content and hides the button. It acts only while the
                // button is visible, so a second tap does nothing.
                holder.getView(R.id.tv_btn_open).setOnClickListener(v -> {
                    if (holder.getView(R.id.tv_btn_open).getVisibility() == View.VISIBLE) {
                        tv_community_description.setText(model.getPost_content());
                        holder.getView(R.id.tv_btn_open).setVisibility(View.GONE);
                    }
                });
                // Empty content hides both the text and the button. The posted runnable still runs
                // later, but with no text it also leaves the button hidden.
                if (TextUtils.isEmpty(model.getPost_content())){
                    tv_community_description.setVisibility(View.GONE);
                    holder.getView(R.id.tv_btn_open).setVisibility(View.GONE);
                }else{
                    tv_community_description.setVisibility(View.VISIBLE);
                }
                loadingImg(holder, model, position);
                TextView tv_follow = holder.getView(R.id.tv_follow);
                // Follow is hidden on the viewer's own posts. Otherwise text, background, text
                // colour and weight all switch on the is_follow flag "1".
                tv_follow.setVisibility(TextUtils.equals("1",model.getIs_oneself()) ? View.GONE : View.VISIBLE);
                tv_follow.setText(TextUtils.equals("1",model.getIs_follow()) ? "已关注" : "+ 关注");
                tv_follow.setBackgroundResource(TextUtils.equals("1",model.getIs_follow()) ? com.obrerex.app.R.drawable.bg_hui_r6 : com.obrerex.app.R.drawable.bg_blue_r6);
                tv_follow.setTextColor(ContextCompat.getColor(mContext, TextUtils.equals("1",model.getIs_follow()) ? com.obrerex.app.R.color.color_666666 : com.obrerex.app.R.color.white));
                tv_follow.setTypeface(TextUtils.equals("1",model.getIs_follow()) ? Typeface.DEFAULT: Typeface.DEFAULT_BOLD);
                // Sends the follow request with the post id and this row's position. AddFollow
                // later reads the author's user code from that position.
                tv_follow.setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) return;
                    /** 关注 **/
                    AddFollow(model.getPost_id(), position);
                });
                loadingUserImg(holder, model, position);
                // Builds a label reading "N people liked", using the like count from the bean.
                holder.text(R.id.tv_user_num, "等" + model.getPost_like() + "人已点赞");
                holder.text(R.id.tv_comment_num, model.getPost_comment());
                holder.text(R.id.tv_like_num, model.getPost_like());
                holder.getView(R.id.ll_like_click).setOnClickListener(v -> clickDialog(0, model));

                holder.text(R.id.tv_like_num, model.getPost_like() + "");
                // The like icon switches between the filled and outlined image on is_like "1".
                holder.image(mContext, R.id.iv_like, TextUtils.equals("1", model.getIs_like()) ? com.obrerex.app.R.mipmap.ic_community_like : com.obrerex.app.R.mipmap.ic_community_like_false);
                holder.getView(R.id.iv_like).setOnClickListener(v -> {
                    // The list is not updated here. AddLike posts an event with the server's new
                    // like state, and onGetMessage applies it.
                    if (RepeatClickUtil.isDoubleClick()) return;
                    /** 点赞 **/
                    AddLike(model.getPost_id(), position);
                });
                // Opens the per-post menu, telling it whether the post is the viewer's own. Type 1
                // leads to a report, type 2 to shielding the post and type 3 to deleting it.
                holder.getView(R.id.iv_more).setOnClickListener(v -> {
                    if (RepeatClickUtil.isDoubleClick()) return;
                    WishMoreDialog dialog = new WishMoreDialog(mContext, model.getPost_id(), TextUtils.equals("1",model.getIs_oneself()));
                    dialog.show();
                    dialog.setOnDialogClickListener(new WishMoreDialog.OnDialogClickImpl() {
                        @Override
                        public void onSubmit(int type, String content) {
                            if(type == 1){
                                ComplaintDialog dialog = new ComplaintDialog(mContext, model.getPost_id());
                                dialog.show();
                                dialog.setOnDialogClickListener(new ComplaintDialog.OnDialogClickImpl() {
                                    @Override
                                    public void onSubmit(String img_list, String reason) {
                                        /** 举报 **/
                                        postAddUserReport("2",model.getPost_id(),reason);
                                    }
                                });
                            }else if(type == 2){
                                /** 屏蔽动态 **/
                                AddShield(2, model.getPost_id(), position);
                            }else if(type == 3){
                                /** 删除动态 **/
                                deleteCommunity(model.getPost_id(), position);
                            }
                        }
                    });
                });
                holder.getView(R.id.iv_comment).setOnClickListener(v -> clickDialog(1, model));
                holder.getView(R.id.tv_user_num).setOnClickListener(v -> clickDialog(0, model));

                holder.getView(R.id.ll_label).setOnClickListener(v -> {
                    // A tap on the label does nothing when the topic id is empty or "0".
                    if (TextUtils.isEmpty(model.getTopic_id()) || TextUtils.equals("0", model.getTopic_id())) return;
                    CommunityTopicDetailsActivity.start(mContext, model.getTopic_name(), model.getTopic_id());
                });

                // The game tag opens the game room for the post's game group id.
                holder.getView(R.id.tv_game).setOnClickListener(v -> GameUtil.getGameRoom(mContext, model.getGame_group_id()));
            }
        };
        rv_dynamic_content.setAdapter(mDynamicAdapter);
    }

    @Override
    public void initData() {
        // The blocking loading view is shown only on the first load. Later calls come from
        // pull-to-refresh, whose header already shows progress.
        if(is_load){
            loadingUtil.showLoading();
            is_load = false;
        }
        // The profile request always asks for page "0", because paging applies only to the post
        // request in initPostData.
        OkHttpUtils.post().url("https://api.example/app_web/chat_getOtherHomePage.do").addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("other_user_id", getIntent().getStringExtra("other_user_id")).addParams("page", "0").addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String res, String msg) {
                UserInfoPersonalBean.UserIndexDataBean bean = GsonUtils.fromJson(res, UserInfoPersonalBean.UserIndexDataBean.class);
                // initUser runs first so that is_shield is up to date before the user-level menu
                // can read it.
                initUser(bean.getOther_user());
                // Builds a title such as "TA成就(3)" for someone else's page with three
                // achievements, or "我的成就(3)" on the viewer's own page.
                tv_achievement_title.setText((getIntent().getBooleanExtra("is_my",true) ? "我的" : "TA") + "成就(" + bean.getAppellation_total() + ")");
                // The achievement title and strip show only when the total is above 0.
                UtilMethod.setViewVisibility(tv_achievement_title,bean.getAppellation_total() > 0);
                UtilMethod.setViewVisibility(rv_achievement_content,bean.getAppellation_total() > 0);
                // Add-friend appears only on someone else's page and only when is_friend is "0".
                UtilMethod.setViewVisibility(tv_add_friends,!getIntent().getBooleanExtra("is_my",true) && TextUtils.equals("0", bean.getOther_user().getIs_friend()));
                mAchievementAdapter.loadMoreData(bean.getAppellation_list(), 0);
                // This must be set before initPostData, which returns at once while the flag is
                // false.
                is_load_data = true;
                initPostData();
                loadingUtil.dismissLoading();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
                loadingUtil.dismissLoading();
                // Only the refresh header is finished here. is_load_data keeps whatever value it
                // had before.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more pages only after a profile load has succeeded. Otherwise the footer is
                // finished at once so it does not keep spinning.
                if (is_load_data) {
                    pageNum++;
                    initPostData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 0 and reloads the profile, which then reloads the
                // first post page.
                pageNum = 0;
                initData();
            }
        });

        mDynamicAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (RepeatClickUtil.isDoubleClick()) return;
                // An item tap opens the post's detail screen for the item at that position.
                CommunityDetailsActivity.start(mContext, mDynamicAdapter.get(position).getPost_id());
            }
        });

        iv_index_more.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            // The user-level menu gets the current is_shield, so it can offer to shield or
            // unshield the user.
            WishMoreDialog dialog = new WishMoreDialog(mContext, true, is_shield);
            dialog.show();
            dialog.setOnDialogClickListener(new WishMoreDialog.OnDialogClickImpl() {
                @Override
                public void onSubmit(int type, String content) {
                    if(type == 1){
                        ComplaintDialog dialog = new ComplaintDialog(mContext, content);
                        dialog.show();
                        dialog.setOnDialogClickListener(new ComplaintDialog.OnDialogClickImpl() {
                            @Override
                            public void onSubmit(String img_list, String reason) {
                                /** 举报 **/
                                postAddUserReport("1",getIntent().getStringExtra("other_user_id"),reason);
                            }
                        });
                    }else if(type == 2){
                        /** 屏蔽用户 **/
                        AddShield(1, getIntent().getStringExtra("other_user_id"), 0);
                    }else if(type == 3){
                    }else if(type == 4){
                        // Type 4 opens the remarks editor. Its result comes back through the
                        // RemarksDataEvent subscriber.
                        UserEditRemarksActivity.start(mContext, getIntent().getStringExtra("other_user_id"));
                    }
                }
            });
        });
        // Each count and its title open the same dialog with an index: 0 for likes, 1 for
        // comments, 2 for visits and 3 for gifts.
        tv_like_num.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            new UserIndexOtherDataDialog(mContext,getIntent().getStringExtra("other_user_id"),0).show(getSupportFragmentManager(), "");
        });
        tv_like_title.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            new UserIndexOtherDataDialog(mContext,getIntent().getStringExtra("other_user_id"),0).show(getSupportFragmentManager(), "");
        });
        tv_comment_title.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            new UserIndexOtherDataDialog(mContext,getIntent().getStringExtra("other_user_id"),1).show(getSupportFragmentManager(), "");
        });
        tv_comment_num.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            new UserIndexOtherDataDialog(mContext,getIntent().getStringExtra("other_user_id"),1).show(getSupportFragmentManager(), "");
        });
        tv_visit_title.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            new UserIndexOtherDataDialog(mContext,getIntent().getStringExtra("other_user_id"),2).show(getSupportFragmentManager(), "");
        });
        tv_visit_num.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            new UserIndexOtherDataDialog(mContext,getIntent().getStringExtra("other_user_id"),2).show(getSupportFragmentManager(), "");
        });
        tv_gift_title.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            new UserIndexOtherDataDialog(mContext,getIntent().getStringExtra("other_user_id"),3).show(getSupportFragmentManager(), "");
        });
        tv_gift_num.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            new UserIndexOtherDataDialog(mContext,getIntent().getStringExtra("other_user_id"),3).show(getSupportFragmentManager(), "");
        });
        tv_add_friends.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            addFriend();
        });
    }

    /**
     * 加载动态数据
     */
    public void initPostData() {
        // Returns early until a profile load has succeeded, so the feed is never requested before
        // the header.
        if(!is_load_data)return;
        OkHttpUtils.post().url("https://api.example/app_web/chat_getPostMain.do").addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("other_user_id", getIntent().getStringExtra("other_user_id")).addParams("page", pageNum + "").addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String res, String msg) {
                UserInfoPersonalBean.UserIndexDataBean bean = GsonUtils.fromJson(res, UserInfoPersonalBean.UserIndexDataBean.class);
                // The title reads like "TA的动态(12)", using "我" on the viewer's own page. The title
                // and list hide when the total is 0.
                tv_dynamic_title.setText((getIntent().getBooleanExtra("is_my",true) ? "我" : "TA") + "的动态(" + bean.getPost_total() + ")");
                UtilMethod.setViewVisibility(tv_dynamic_title,bean.getPost_total() > 0);
                UtilMethod.setViewVisibility(rv_dynamic_content,bean.getPost_total() > 0);
                // The page number, refresh layout and empty view are passed together, so the
                // adapter gets the page's position along with the views to update.
                mDynamicAdapter.loadMoreData(bean.getPost_list(), pageNum, mRefreshLayout, lay_empty);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                // Rolls back the load-more step so the same page is asked for again next time. For
                // example, load-more moves 1 to 2, the request fails, pageNum returns to 1, and
                // the next load-more again asks for 2. It never goes below 0.
                if (pageNum > 0) pageNum--;
            }
        });
    }

    /**
     * 初始化用户数据
     */
    public void initUser(UserInfoBean other_user) {
        // Keeps the shield state for the user-level menu. AddShield also uses it to word its
        // confirmation.
        is_shield = TextUtils.equals("1",other_user.getIs_shield());
        ImageUtil.setImgBai(mContext, iv_user_img, other_user.getUser_img());
        iv_appellation_img.setVisibility(TextUtils.isEmpty(other_user.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(mContext, iv_appellation_img, other_user.getAppellation_wear_logo());
        iv_vip_img.setVisibility(TextUtils.isEmpty(other_user.getVip_img()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(mContext, iv_vip_img, other_user.getVip_img());
        iv_experience_img.setVisibility(TextUtils.isEmpty(other_user.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(mContext, iv_experience_img, other_user.getExperience_level_logo());

        // The profile bean carries these flags as ints, compared with 1, unlike the string flags
        // on post items.
        tv_game.setVisibility(other_user.getIs_game() == 1 ? View.VISIBLE : View.GONE);
        iv_game_icon.setVisibility(other_user.getIs_game() == 1 ? View.VISIBLE : View.GONE);
        tv_game.setBackgroundResource(other_user.getIs_vip() == 1 ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
        ImageUtil.loadGif(mContext, iv_game_icon,com.obrerex.app.R.mipmap.game);
        tv_user_nickname.setText(other_user.getUser_nickname());
        tv_user_nickname.setTextColor(ContextCompat.getColor(mContext, TextUtils.isEmpty(other_user.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow));
        tv_user_code.setText("ID:" + other_user.getUser_code());
        // The remarks label is hidden when the remarks are empty. Its text is still set either
        // way.
        tv_user_remarks.setVisibility(!TextUtils.isEmpty(other_user.getRemarks()) ? View.VISIBLE : View.GONE);
        tv_user_remarks.setText("备注:" + other_user.getRemarks());
        // Shows a placeholder sentence ("the owner is lazy and left nothing…") when there is no
        // signature.
        tv_user_autograph.setText(!TextUtils.isEmpty(other_user.getUser_autograph()) ? other_user.getUser_autograph() : "主人很懒，什么都没留下…");

        // The counts are concatenated with an empty string to become text.
        tv_like_num.setText(other_user.getLike_num() + "");
        tv_comment_num.setText(other_user.getComment_num() + "");
        tv_visit_num.setText(other_user.getBrowse_num() + "");
        tv_gift_num.setText(other_user.getGift_num() + "");
        // The listener is rebound on every profile load, so it captures the latest game group id.
        tv_game.setOnClickListener(v -> GameUtil.getGameRoom(mContext, other_user.getGame_group_id()));
    }

    /**
     * 展开点赞评论
     */
    private void clickDialog(int type, CommunityBean.CommunityItemBean model) {
        // Type 0 opens the likes view and type 1 the comments view. The repeat-click guard stops
        // two dialogs from stacking up.
        if (RepeatClickUtil.isDoubleClick()) return;
        CommunityLikeAndCommentDialog dialog = new CommunityLikeAndCommentDialog(mContext, model, type);
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 加载图片
     */
    private void loadingImg(SmartViewHolder holder, CommunityBean.CommunityItemBean model, int position) {
        // Runs on every bind of a post row and builds a new grid and adapter for that post's
        // images.
        RecyclerView rv_community_img = holder.getView(R.id.rv_community_img);
        List<ImgBean> imgList = new LinkedList<>();
        try {
            // Post images arrive as a JSON string. If parsing fails, the empty list stays and the
            // grid is hidden below.
            imgList = GsonUtils.fromJsonList(model.getPost_img(), ImgBean.class);
        } catch (Exception e) {
        }
        int img_num = imgList.size();
        if (img_num == 0) {
            rv_community_img.setVisibility(View.GONE);
            return;
        } else {
            GridLayoutManager layoutManager;
            // The column count depends on the image count: 1 image gives 1 column, 2 images give 2
            // columns, and 3 or more give 3. For example, 5 images become two rows of 3 and 2.
            if (img_num >= 3) {
                layoutManager = new GridLayoutManager(mContext, 3);
            } else if (img_num == 1) {
                layoutManager = new GridLayoutManager(mContext, 1);
            } else {
                layoutManager = new GridLayoutManager(mContext, 2);
            }
            rv_community_img.setLayoutManager(layoutManager);
        }
        BaseRecyclerAdapter<ImgBean> imgAdapter = new BaseRecyclerAdapter<ImgBean>(R.layout.item_img) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, ImgBean model, int position) {
                // A single image goes in the wrap-content view. Any other count uses the grid cell
                // view and hides the other variant.
                if (img_num == 1) {
                    holder.image(mContext, R.id.iv_wrap_img, model.getImg(), ScreenUtil.dip2px(8));
                    holder.gone(R.id.iv_img);
                    holder.visible(R.id.iv_wrap_img);
                }else{
                    holder.image(mContext, R.id.iv_img, model.getImg(), ScreenUtil.dip2px(8));
                    holder.gone(R.id.iv_heng_img);
                    holder.visible(R.id.iv_img);
                }
                // In a 3-column grid the cell padding depends on the column. The left column gets
                // right padding 10, the middle 5 on each side, and the right column left padding
                // 10, all with bottom padding 15. For example, position 4 is 4 % 3 = 1, the middle
                // column.
                if (img_num >= 3) {
                    int pos = position % 3;
                    if(pos == 0){
                        holder.setPadding(0, 0, 10, 15);
                    }else if(pos == 1){
                        holder.setPadding(5, 0, 5, 15);
                    }else if(pos == 2){
                        holder.setPadding(10, 0, 0, 15);
                    }
                } else {
                    // With exactly two images, even positions pad on the right and odd positions
                    // on the left.
                    if(position % 2 == 0){
                        holder.setPadding(0, 0, 15, 0);
                    }else{
                        holder.setPadding(15, 0, 0, 0);
                    }
                }
            }
        };
        rv_community_img.setAdapter(imgAdapter);
        rv_community_img.setVisibility(View.VISIBLE);
        imgAdapter.loadMoreData(imgList, 0);
        // The image viewer's list leaves out empty URLs and the literal string "null", so viewer
        // indices can differ from adapter positions.
        List<String> listImg = new LinkedList<>();
        for (ImgBean item : imgList) {
            if (!TextUtils.isEmpty(item.getImg()) && !TextUtils.equals("null", item.getImg())) {
                listImg.add(item.getImg());
            }
        }
        imgAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Turns the tapped position into a viewer index by counting the valid images
                // before it. For example, with images [a, "null", c], tapping position 2 gives
                // index 1.
                int index = 0;
                for (int i = 0; i < position; i++) {
                    String img = imgAdapter.get(i).getImg();
                    if (!TextUtils.isEmpty(img) && !TextUtils.equals("null", img)) {
                        index++;
                    }
                }
                ImageUtil.openBigImg(mContext, listImg, index);
            }
        });
    }

    /**
     * 加载点赞用户
     */
    private void loadingUserImg(SmartViewHolder holder, CommunityBean.CommunityItemBean model, int position) {
        RecyclerView rv_like_user = holder.getView(R.id.rv_like_user);
        // The avatars of users who liked the post are shown as one horizontal row.
        rv_like_user.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false));
        BaseRecyclerAdapter mWelfareAdapter = new BaseRecyclerAdapter<UserInfoBean>(R.layout.item_wish_user) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, UserInfoBean model, int position) {
                // The sentinel with user id "more" shows the "more" icon instead of an avatar.
                if(TextUtils.equals("more",model.getUser_id())){
                    holder.image(R.id.iv_user_img,com.obrerex.app.R.mipmap.ic_more_heng);
                }else{
                    holder.imageYuan(mContext, R.id.iv_user_img, model.getUser_img());
                }
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, R.id.iv_vip_img, model.getVip_img());
            }
        };
        rv_like_user.setAdapter(mWelfareAdapter);
        List<UserInfoBean> list = new LinkedList<>();
        // The likers are copied into a new list, so the sentinel appended next never enters the
        // bean's own like list.
        list.addAll(model.getLike_list());
        UserInfoBean moreUser = new UserInfoBean();
        moreUser.setUser_id("more");
        list.add(moreUser);
        mWelfareAdapter.loadMoreData(list, 0);

        // A tap on any avatar, including the sentinel, opens the likes view for this post.
        mWelfareAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickDialog(0, model);
            }
        });
    }

    /**
     * 点赞
     */
    public void AddLike(String post_id, int position) {
        // On success the response's like flag, count and liker list go out as a data_type 2 event.
        // onGetMessage then updates every feed item with the same post id.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/app_web/community_addUserLikes.do").addParams("post_id", post_id).addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String res, String msg) {
                CommunityBean.CommunityItemBean bean = GsonUtils.fromJson(res, CommunityBean.CommunityItemBean.class);
                CommunityDataEvent event = new CommunityDataEvent();
                event.setData_type(2);
                event.setPost_id(post_id);
                event.setIs_like(bean.getIs_like());
                event.setPost_like(bean.getPost_like());
                event.setLike_list(bean.getLike_list());
                EventBus.getDefault().post(event);
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * 关注
     */
    public void AddFollow(String post_id, int position) {
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/app_web/community_addUserFollow.do").addParams("post_id", post_id).addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
            @Override
            public void onSuccess(String res, String msg) {
                // The event carries the author's user code, read from the feed at the given
                // position. It must still point at the same item when the response arrives, and
                // onGetMessage uses the code to update all of that author's posts.
                CommunityBean.CommunityItemBean bean = GsonUtils.fromJson(res, CommunityBean.CommunityItemBean.class);
                CommunityDataEvent event = new CommunityDataEvent();
                event.setData_type(4);
                event.setPost_id(post_id);
                event.setUser_code(mDynamicAdapter.get(position).getUser_code());
                event.setIs_follow(bean.getIs_follow());
                EventBus.getDefault().post(event);

                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * Cleared after the first blocking loading view is shown.
     */
    private boolean is_load = true;
    /**
     * Set to true by the first successful profile load. It gates initPostData and load-more.
     */
    private boolean is_load_data = false;
    /**
     * Shield state of the viewed user, taken from the profile and from the user shield response.
     */
    private boolean is_shield = false;

    /**
     * 屏蔽用户和动态
     */
    public void AddShield(int type, String join_id, int position) {
        // A user shield asks to confirm shielding, or to confirm removing the shield when
        // is_shield is set. A post shield always asks to confirm shielding the post.
        PublicTipDialog dialog = new PublicTipDialog(mContext, type == 1 ? "确认" + (is_shield ? "取消" : "") + "屏蔽用户？" : "确认屏蔽动态？");
        dialog.show();
        dialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
            @Override
            public void onSubmit() {
                // Confirmation is guarded against repeat taps so only one request goes out.
                if (RepeatClickUtil.isDoubleClick()) return;
                loadingUtil.showLoading();
                // join_id is the user id for type 1 and the post id for type 2, and the server
                // gets the type as shield_type.
                OkHttpUtils.post().url("https://api.example/app_web/community_addUserShield.do").addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("shield_type", type + "").addParams("join_id", join_id).addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String res, String msg) {
                        UserInfoBean bean = GsonUtils.fromJson(res, UserInfoBean.class);
                        CommunityDataEvent event = new CommunityDataEvent();
                        // A user shield posts data_type 1, which makes onGetMessage reload
                        // everything from page 0. It also stores the server's new shield state.
                        if (type == 1) {
                            event.setData_type(1);
                            is_shield = TextUtils.equals("1",bean.getIs_shield());
                        } else {
                            event.setData_type(5);
                            // A post shield posts data_type 5 with the post id read from the feed
                            // at the given position, so that item is removed.
                            event.setPost_id(mDynamicAdapter.get(position).getPost_id());
                        }
                        EventBus.getDefault().post(event);
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 举报
     */
    private void postAddUserReport(String type,String join_id, String reason) {
        OkHttpUtils.post().url("https://api.example/app_web/community_addUserReport.do")
                .addParams("report_type", type)
                .addParams("report_join_id", join_id)
                .addParams("report_reason", reason)
                .addParams("report_img", "[]")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String res, String msg) {
                ToastHelper.showToast(msg);
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

    /**
     * 删除动态
     */
    public void deleteCommunity(String post_id, int position) {
        PublicTipDialog dialog = new PublicTipDialog(mContext, "确认删除动态？");
        dialog.show();
        dialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
            @Override
            public void onSubmit() {
                if (RepeatClickUtil.isDoubleClick()) return;
                loadingUtil.showLoading();
                // On success, data_type 6 with the post id read from the feed at the given
                // position makes onGetMessage remove that post.
                OkHttpUtils.post().url("https://api.example/app_web/community_deletePostMain.do").addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("post_id", post_id).addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String res, String msg) {
                        CommunityDataEvent event = new CommunityDataEvent();
                        event.setData_type(6);
                        event.setPost_id(mDynamicAdapter.get(position).getPost_id());
                        EventBus.getDefault().post(event);

                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        loadingUtil.dismissLoading();
                        ToastHelper.showToast(msg);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * 添加好友
     */
    public void addFriend() {
        PublicTipDialog dialog = new PublicTipDialog(mContext, "确认加好友？");
        dialog.show();
        dialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
            @Override
            public void onSubmit() {
                if (RepeatClickUtil.isDoubleClick()) return;
                // No loading view is shown here. On success the add-friend button is hidden
                // without reloading the profile.
                OkHttpUtils.post().url("https://api.example/app_web/chat_addUserFriend.do").addParams("user_id", UserInfoConfig.getInstance().getUserId()).addParams("friend_user_id", getIntent().getStringExtra("other_user_id")).addParams("IMEI", UserInfoConfig.getInstance().getIMEI()).build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String res, String msg) {
                        ToastHelper.showToast(msg);
                        UtilMethod.setViewVisibility(tv_add_friends,false);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(CommunityDataEvent event) {
        // Type 1 (user shield) reloads the whole page from page 0 instead of patching items.
        if(event.getData_type() == 1){
            pageNum = 0;
            initData();
        }else{
            // the size is read on every pass because matching items are removed inside the loop
            for (int i = 0; i < mDynamicAdapter.getList().size(); i++) {
                // Type 2 copies the like flag, count and liker list onto each matching post and
                // redraws that row.
                if (event.getData_type() == 2 && event.getPost_id().equals(mDynamicAdapter.get(i).getPost_id())) {
                    mDynamicAdapter.get(i).setIs_like(event.getIs_like());
                    mDynamicAdapter.get(i).setPost_like(event.getPost_like());
                    mDynamicAdapter.get(i).setLike_list(event.getLike_list());
                    mDynamicAdapter.notifyItemChanged(i);
                } else if (event.getData_type() == 3 && event.getPost_id().equals(mDynamicAdapter.get(i).getPost_id())) {
                    // Type 3 updates only the comment count of the matching post.
                    mDynamicAdapter.get(i).setPost_comment(event.getPost_comment());
                    mDynamicAdapter.notifyItemChanged(i);
                } else if (event.getData_type() == 4 && (event.getPost_id().equals(mDynamicAdapter.get(i).getPost_id()) || (!TextUtils.isEmpty(event.getUser_code()) && event.getUser_code().equals(mDynamicAdapter.get(i).getUser_code())))) {
                    mDynamicAdapter.get(i).setIs_follow(event.getIs_follow());
                    mDynamicAdapter.notifyItemChanged(i);
                } else if (event.getData_type() == 5 && event.getPost_id().equals(mDynamicAdapter.get(i).getPost_id())) {
                    // Types 5 and 6 remove the post with the matching id.
                    mDynamicAdapter.remove(i);
                } else if (event.getData_type() == 6 && event.getPost_id().equals(mDynamicAdapter.get(i).getPost_id())) {
                    mDynamicAdapter.remove(i);
                } else if (event.getData_type() == 7 && event.getUser_code().equals(mDynamicAdapter.get(i).getUser_code())) {
                    // Type 7 removes every post whose author code matches. Stepping i back
                    // rechecks the item that moved into the removed slot. For example, with two
                    // matching posts at 0 and 1, removing 0 makes i -1, and the loop then checks
                    // the second post at 0.
                    mDynamicAdapter.remove(i);
                    i--;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(RemarksDataEvent event) {
        // Applies the new remarks only when the event is for the user shown here, hiding the label
        // when the remarks are empty.
        if(TextUtils.equals(getIntent().getStringExtra("other_user_id"),event.getOther_user_id())){
            tv_user_remarks.setVisibility(TextUtils.isEmpty(event.getUser_remarks()) ? View.GONE : View.VISIBLE);
            tv_user_remarks.setText("备注:" + event.getUser_remarks());
        }
    }
}
