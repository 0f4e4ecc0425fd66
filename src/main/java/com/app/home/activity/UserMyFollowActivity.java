/*
 * Shows the signed-in user's follow list as a paged, pull-to-refresh list and lets each row be
 * unfollowed. initView builds a one-column adapter that binds avatar, nickname, signature and
 * badge images from each FollowBean. initData posts the current pageNum with the user id and IMEI
 * and hands the parsed followList to the adapter. The refresh and load-more listeners change the
 * shared pageNum field before calling initData again, so the field must be set before each
 * request. deleteFollow removes a row only after the server confirms the unfollow.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.bean.FollowBean;
import com.obrerex.app.R;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

public class UserMyFollowActivity extends BaseActivity {

    //==============================RecyclerView==============================
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<FollowBean> mAdapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Zero-based page index sent as the "page" parameter; load-more moves it up by one and refresh
     * resets it to 0, e.g. two load-mores from a fresh list request pages 1 then 2.
     */
    private int pageNum = 0;
    private SmartRefreshLayout mRefreshLayout;

    public static void start(Context context) {
        Intent intent = new Intent(context, UserMyFollowActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list_view;
    }

    @Override
    public void initView() {
        setTitle("我的关注");
        UtilMethod.setViewBackground(findViewById(R.id.cl_list), R.color.app_bg);

        mRefreshLayout = findViewById(com.app.home.R.id.mRefreshLayout);
        rv_content = findViewById(com.app.home.R.id.rv_content);
        // A span count of 1 makes the grid lay rows out as a single vertical list.
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<FollowBean>(com.app.home.R.layout.item_user_follow) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, FollowBean item, int position) {
                holder.imageYuan(mContext, com.app.home.R.id.iv_user_img, item.getUser_img());
                holder.text(com.app.home.R.id.tv_user_nickname, item.getUser_nickname());
                // One emptiness test on vip_img drives both the nickname color here and the VIP
                // badge visibility below: an empty or null vip_img gives black text and a hidden
                // badge, any other value gives yellow text and a shown badge.
                holder.textColorId(com.app.home.R.id.tv_user_nickname, TextUtils.isEmpty(item.getVip_img()) ? R.color.black : R.color.yellow);
                // TextUtils.isEmpty treats null and "" alike, so a missing signature shows the
                // placeholder text instead of a blank line.
                holder.text(com.app.home.R.id.tv_user_autograph, TextUtils.isEmpty(item.getUser_autograph()) ? "这个人还没有留下什么…" : item.getUser_autograph());


                // Each badge view is hidden when its image URL is empty, so rows without that
                // badge leave no empty image slot; the image load on the next line still runs
                // either way.
                holder.getView(com.app.home.R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(item.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, com.app.home.R.id.iv_vip_img, item.getVip_img());

                holder.getView(com.app.home.R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(item.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, com.app.home.R.id.iv_experience_img, item.getExperience_level_logo());

                holder.getView(com.app.home.R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(item.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, com.app.home.R.id.iv_appellation_img, item.getAppellation_wear_logo());

                holder.getView(com.app.home.R.id.tv_follow).setOnClickListener(view -> {
                    // Ignores a second tap that the helper reports as too quick, so one tap cannot
                    // send two unfollow requests.
                    if (RepeatClickUtil.isDoubleClick()) return;
                    // The item's follow_id identifies the relation to delete, and position tells
                    // deleteFollow which row to drop afterwards.
                    deleteFollow(item.getFollow_id(), position);
                });
            }
        };
        rv_content.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/index_findMyFollow.do")
                .addParams("page", pageNum + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // The response body is parsed into the wrapper type and only its followList is
                // shown.
                FollowBean.FollowUserData userData = GsonUtils.fromJson(data, FollowBean.FollowUserData.class);
                mAdapter.loadMoreData(userData.getFollowList(), pageNum, mRefreshLayout, findViewById(com.app.home.R.id.lay_empty));
            }

            @Override
            public void onFailure(String error, String errorDetail) {
                ToastHelper.showToast(error);
                // Stops the refresh and load-more spinners so they do not keep spinning after an
                // error, and steps back from a page that failed to load.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore(false);
                // The guard keeps pageNum from going below 0 when a refresh of page 0 fails; after
                // a failed load-more of page 2 the index returns to 1, so the next load-more asks
                // for page 2 again.
                if (pageNum > 0) pageNum--;
            }
        });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request so initData reads the next page from the shared
                // field.
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes initData fetch the first page again.
                pageNum = 0;
                initData();
            }
        });

    }

    //取消关注
    public void deleteFollow(String follow_id, int position) {
        // The loading indicator is dismissed in both callbacks, so it stays up only for the
        // lifetime of the request.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/index_deleteUserFollow.do")
                .addParams("follow_id", follow_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
                // The row is removed locally only on success; on failure the list is left
                // unchanged and the error message is shown.
                mAdapter.remove(position);
            }

            @Override
            public void onFailure(String error, String errorDetail) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(error);
            }
        });
    }

}
