/*
 * Shows the user's notices as a paged list with pull-to-refresh and load-more. pageNum is shared
 * by the request and both listeners. Refresh resets it to 0, load-more increments it before
 * calling initData, and a failed request rolls it back. Each row shows the sender's avatar and
 * badges, an optional game tag that joins a game room, and either a like icon or the notice text.
 * Tapping a row opens the community detail for its notice_join, when it has one.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.MessageBean;
import com.app.home.game.GameUtil;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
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

/**
 * 消息列表
 */
public class MsgActivity extends BaseActivity {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rvContent;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<MessageBean.MsgItemBean> mAdapter;
    /**
     * Zero-based page requested by initData. It never goes below 0 because the failure handler
     * only decrements when it is positive.
     */
    private int pageNum = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MsgActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_msg;
    }

    @Override
    public void initView() {
        setTitle("消息");
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        rvContent = findViewById(R.id.rv_content);
        // A one-column grid, so the rows stack like a vertical list.
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rvContent.setLayoutManager(gridLayoutManager);
        rvContent.setAdapter(mAdapter = new BaseRecyclerAdapter<MessageBean.MsgItemBean>(R.layout.item_msg) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, MessageBean.MsgItemBean model, int position) {
                holder.imageYuan(mContext, R.id.iv_user_img, model.getUser_img());
                holder.text(R.id.tv_user_nickname, model.getUser_nickname());
                // The nickname is yellow when the sender has a VIP image and black otherwise.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(model.getVip_img())
                        ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
                // Each badge is hidden when its URL is empty and shown otherwise. Both states are
                // set on every bind because row views are reused.
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, R.id.iv_vip_img, model.getVip_img());
                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(model.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, R.id.iv_experience_img, model.getExperience_level_logo());
                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(model.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(mContext, R.id.iv_appellation_img, model.getAppellation_wear_logo());

                // The game tag and its animated icon appear only when is_game is 1. The tag
                // background is yellow for VIP senders (is_vip 1) and blue for everyone else.
                holder.getView(R.id.tv_game).setVisibility(model.getIs_game() == 1 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.iv_game_icon).setVisibility(model.getIs_game() == 1 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.tv_game).setBackgroundResource(model.getIs_vip() == 1 ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
                ImageUtil.loadGif(mContext, (ImageView) holder.getView(R.id.iv_game_icon), com.obrerex.app.R.mipmap.game);

                holder.text(R.id.tv_time, model.getLrsj());
                holder.image(mContext, R.id.iv_img, model.getPost_img(), ScreenUtil.dip2px(8.0F));
                // Notice type 1 shows the like icon and hides the text, and any other type does
                // the reverse. Setting both the visible and the gone view keeps recycled rows from
                // showing both.
                holder.visible(model.getNotice_type() == 1 ? R.id.iv_like_img : R.id.tv_content);
                holder.gone(model.getNotice_type() == 1 ? R.id.tv_content : R.id.iv_like_img);
                holder.text(R.id.tv_content, model.getNotice_content());
                // The listener is set again on every bind, so a reused row joins the room of the
                // notice it currently shows.
                holder.getView(R.id.tv_game).setOnClickListener(v -> GameUtil.getGameRoom(mContext, model.getGame_group_id()));
            }
        });
    }

    @Override
    public void initData() {
        // Requests the current pageNum. The refresh and load-more listeners call this again after
        // changing the page.
        OkHttpUtils.post()
                .url("https://app.example/api_web/community_getUserNotice.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("page", pageNum + "")
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String message) {
                        MessageBean msgBean = GsonUtils.fromJson(response, MessageBean.class);
                        // The adapter receives the list along with the current page, the refresh
                        // layout and the empty placeholder view.
                        mAdapter.loadMoreData(msgBean.getNotice_list(), pageNum, mRefreshLayout, findViewById(R.id.lay_empty));
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // Undoes the increment made by onLoadMore. For example, if loading page 1
                        // fails, pageNum returns to 0 and the next load-more asks for page 1
                        // again.
                        if (pageNum > 0) {
                            pageNum--;
                        }
                        // Both indicators are stopped because the failed request may have come
                        // from either a refresh or a load-more.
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
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 0;
                initData();
            }
        });
        mAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores rapid repeat taps and notices that have no notice_join to open.
            if (RepeatClickUtil.isDoubleClick() || TextUtils.isEmpty(mAdapter.get(position).getNotice_join())) {
                return;
            }
            CommunityDetailsActivity.start(mContext, mAdapter.get(position).getNotice_join());
        });
    }

}
