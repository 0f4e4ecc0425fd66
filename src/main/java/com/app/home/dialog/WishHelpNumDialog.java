/*
 * Bottom dialog that lists, page by page, the users who assisted one wish, with a title showing
 * their total. initView builds a single-column list whose rows show avatar, nickname and badges,
 * then requests page 0. Pull-to-refresh and load-more both go through getData, which posts the
 * page, wish id, user id and IMEI and feeds the parsed reply to the adapter. pageNum is the state
 * shared between the refresh listeners and the network callbacks.
 */
package com.app.home.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.WishBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.BaseBottomDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.LoadingUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

public class WishHelpNumDialog extends BaseBottomDialog {
    private Context mContext;
    public LoadingUtil loadingUtil;
    private TextView tv_title;
    private ImageView iv_close;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_content;
    /**
     * Zero-based page index; load-more raises it before the request, and onFailure lowers it again
     * so that a retry asks for the same page.
     */
    private int pageNum = 0;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<UserInfoBean> mAdapter;
    private WishBean wishMap;

    public WishHelpNumDialog(Context context, WishBean wishMap) {
        super(context);
        mContext = context;
        this.wishMap = wishMap;
    }

    @Override
    public int initLayoutId() {
        return R.layout.dialog_wish_help_num;
    }

    @Override
    public void initView() {
        loadingUtil = new LoadingUtil(getContext());
        tv_title = findViewById(R.id.tv_title);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> {
            dismiss();
        });
        mRefreshLayout = findViewById(com.obrerex.app.R.id.mRefreshLayout);
        rv_content = findViewById(R.id.rv_content);

        // A span count of 1 turns the grid into a plain vertical list.
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mAdapter = new BaseRecyclerAdapter<UserInfoBean>(R.layout.item_user_data) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, UserInfoBean bean, int position) {
                holder.imageYuan(WishHelpNumDialog.this.mContext, R.id.iv_user_img, bean.getUser_img());
                holder.text(R.id.tv_user_nickname, bean.getUser_nickname());
                // The nickname is black for users with no VIP image and yellow for users with one.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(bean.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
                holder.text(R.id.tv_user_autograph, bean.getLrsj());
                // Each badge icon is hidden when its image string is empty, so a row without that
                // badge takes no space for it.
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(bean.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(WishHelpNumDialog.this.mContext, R.id.iv_vip_img, bean.getVip_img());
                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(bean.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(WishHelpNumDialog.this.mContext, R.id.iv_experience_img, bean.getExperience_level_logo());
                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(bean.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(WishHelpNumDialog.this.mContext, R.id.iv_appellation_img, bean.getAppellation_wear_logo());
                // The game tag and icon appear only when is_game equals 1; any other value hides
                // both.
                holder.getView(R.id.tv_game).setVisibility(bean.getIs_game() == 1 ? View.VISIBLE : View.GONE);
                holder.getView(R.id.iv_game_icon).setVisibility(bean.getIs_game() == 1 ? View.VISIBLE : View.GONE);
                // The tag background is yellow when is_vip is 1 and blue otherwise, decided apart
                // from the VIP image check above.
                holder.getView(R.id.tv_game).setBackgroundResource(bean.getIs_vip() == 1 ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);

                // The game icon is the same local mipmap resource, played as a GIF, on every row.
                ImageUtil.loadGif(WishHelpNumDialog.this.getContext(), ((ImageView) holder.getView(R.id.iv_game_icon)), com.obrerex.app.R.mipmap.game);

            }
        };
        rv_content.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after pages 0 and 1 have loaded, pageNum becomes 2 and getData requests
                // page 2.
                pageNum++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts from page 0 whatever page had been reached.
                pageNum = 0;
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // pageNum is read when the request is built; the wish id comes from the bean given to the
        // constructor, and the user id and IMEI come from UserInfoConfig.
        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/index_getWishAssist.do")
                .addParams("page", pageNum + "")
                .addParams("wish_id", wishMap.getWish_id())
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                WishBean wish = GsonUtils.fromJson(data, WishBean.class);
                // Passes the assist list to loadMoreData with pageNum, the refresh layout and the
                // empty-state view; unlike onFailure, this path does not finish the refresh
                // itself.
                mAdapter.loadMoreData(wish.getAssistList(), pageNum, mRefreshLayout, findViewById(R.id.lay_empty));
                // The title is rewritten from each reply's total; for example, a total of 12 shows
                // 12 inside the brackets.
                tv_title.setText("助力（" + wish.getAssistTotal() + "）");
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
                // Undoes the increment from onLoadMore, so a failed load of page 3 leaves pageNum
                // at 2; at page 0 there is nothing to undo.
                if (pageNum > 0) {
                    pageNum--;
                }
                mRefreshLayout.finishRefresh();
                // Both finish calls stop whichever indicator is running, and false marks the
                // load-more as failed.
                mRefreshLayout.finishLoadMore(false);
            }
        });
    }
}
