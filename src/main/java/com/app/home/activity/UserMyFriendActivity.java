/*
 * Shows the user's friend list as a paged, pull-to-refresh list with a header button for finding
 * new friends. initView reveals the header image iv_log as that button and builds a one-column
 * adapter that binds profile fields, badges and a game indicator from each FriendBean, and wires
 * per-row delete and open-profile taps. initData posts the shared pageNum with user id and IMEI;
 * the refresh and load-more listeners and the UserFriendEvent handler each set pageNum before
 * calling it. deleteFriend runs only after a confirmation dialog and drops the row only after the
 * server reports success.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.bean.FriendBean;
import com.app.home.game.GameUtil;
import com.obrerex.app.R;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.event.UserFriendEvent;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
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

public class UserMyFriendActivity extends BaseActivity {

    //==============================RecyclerView==============================
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<FriendBean> mAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Zero-based page index shared by initData, the refresh and load-more listeners and
     * onGetMessage.
     */
    private int pageNum = 0;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView iv_log;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserMyFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        // EventBus only delivers UserFriendEvent to onGetMessage while this object is registered;
        // this sets the BaseActivity flag named for that registration before the layout id is
        // returned.
        isRegisterEventBus = true;
        return R.layout.layout_list_view;
    }

    @Override
    public void initView() {
        setTitle("我的好友");

        iv_log = findViewById(com.app.home.R.id.iv_log);
        // The shared list layout holds iv_log; here it is made visible and given the add-user icon
        // so it can serve as the add-friend button wired in initListener.
        iv_log.setVisibility(View.VISIBLE);
        ImageUtil.setImg(mContext, iv_log, R.mipmap.ic_user_add);

        UtilMethod.setViewBackground(findViewById(R.id.cl_list), R.color.app_bg);

        mRefreshLayout = findViewById(com.app.home.R.id.mRefreshLayout);
        rv_content = findViewById(com.app.home.R.id.rv_content);
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        // Reuses the follow row layout, which also holds the game, delete and cl_user views bound
        // below.
        mAdapter = new BaseRecyclerAdapter<FriendBean>(com.app.home.R.layout.item_user_follow) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, FriendBean item, int position) {
                holder.imageYuan(mContext, com.app.home.R.id.iv_user_img, item.getUser_img());
                holder.text(com.app.home.R.id.tv_user_nickname, item.getUser_nickname());
                // An empty or null vip_img gives a black nickname and hides the VIP badge; any
                // other value gives yellow text and shows the badge.
                holder.textColorId(com.app.home.R.id.tv_user_nickname, TextUtils.isEmpty(item.getVip_img()) ? R.color.black : R.color.yellow);
                holder.text(com.app.home.R.id.tv_user_autograph, TextUtils.isEmpty(item.getUser_autograph()) ? "这个人还没有留下什么…" : item.getUser_autograph());

                holder.getView(com.app.home.R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(item.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, com.app.home.R.id.iv_vip_img, item.getVip_img());

                holder.getView(com.app.home.R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(item.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, com.app.home.R.id.iv_experience_img, item.getExperience_level_logo());

                holder.getView(com.app.home.R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(item.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, com.app.home.R.id.iv_appellation_img, item.getAppellation_wear_logo());


                // Only the exact string "1" in is_game shows the game label and icon; "0", null or
                // any other value hides both.
                holder.getView(com.app.home.R.id.tv_game).setVisibility(TextUtils.equals("1", item.getIs_game()) ? View.VISIBLE : View.GONE);
                holder.getView(com.app.home.R.id.iv_game_icon).setVisibility(TextUtils.equals("1", item.getIs_game()) ? View.VISIBLE : View.GONE);

                // The label background depends on is_vip, a field separate from vip_img: "1" picks
                // the yellow rounded background, anything else the blue one.
                holder.getView(com.app.home.R.id.tv_game).setBackgroundResource(TextUtils.equals("1", item.getIs_vip()) ? R.drawable.bg_yellow_r100 : R.drawable.bg_blue_r100);
                // The animated icon is loaded for every row, including rows where it is hidden.
                ImageUtil.loadGif(mContext, holder.getView(com.app.home.R.id.iv_game_icon), R.mipmap.game);


                holder.getView(com.app.home.R.id.tv_delete).setOnClickListener(view -> {
                    if (RepeatClickUtil.isDoubleClick()) return;
                    // Deletion waits for confirmation; onSubmit calls deleteFriend with this row's
                    // user_id and position, and onCancel leaves everything as it was.
                    PublicTipDialog dialog = new PublicTipDialog(mContext, "确认删除好友？");
                    dialog.show();
                    dialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
                        @Override
                        public void onSubmit() {
                            deleteFriend(item.getUser_id(), position);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });


                });

                holder.getView(com.app.home.R.id.cl_user).setOnClickListener(view -> {
                    // Passes both the user_id and user_code of the tapped friend.
                    GameUtil.getUserIndex(mContext, item.getUser_id(), item.getUser_code());
                });

            }
        };
        rv_content.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/chat_getUserFriendset.do")
                .addParams("page", pageNum + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // Only friendList is taken from the parsed response.
                FriendBean.FriendUserData userData = GsonUtils.fromJson(data, FriendBean.FriendUserData.class);
                mAdapter.loadMoreData(userData.getFriendList(), pageNum, mRefreshLayout, findViewById(com.app.home.R.id.lay_empty));
            }

            @Override
            public void onFailure(String error, String errorDetail) {
                ToastHelper.showToast(error);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore(false);
                // The guard keeps pageNum at 0 when a first-page refresh fails; a failed load-more
                // of page 3 steps back to 2, so the next load-more retries page 3.
                if (pageNum > 0) pageNum--;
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

        // Tapping the header button opens UserSearchFriendActivity; quick repeated taps are
        // ignored so only one screen is started.
        iv_log.setOnClickListener(view -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            UserSearchFriendActivity.start(mContext);
        });
    }


    //删除好友
    public void deleteFriend(String friend_user_id, int position) {
        // The loading indicator is dismissed in both callbacks.
        loadingUtil.showLoading();
        // The friend is identified by friend_user_id, which is the row item's user_id, sent
        // alongside the current user's own id.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/chat_deleteUserFriend.do")
                .addParams("friend_user_id", friend_user_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
                // Removes the row locally only after success, so a failed delete leaves the list
                // unchanged.
                mAdapter.remove(position);
            }

            @Override
            public void onFailure(String error, String errorDetail) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(error);
            }
        });
    }

    /**
     * MAIN delivery runs this on the UI thread, so it can reset pageNum and reload the list
     * directly; after a UserFriendEvent the list restarts from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserFriendEvent event) {
        pageNum = 0;
        initData();
    }
}
