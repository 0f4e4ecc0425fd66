/*
 * Shows a paged, single-column list of users for either a post or another user, fetched from a
 * server with pull-to-refresh and load-more. The two factories store the target id and mode in
 * fields and in the argument bundle, and initView reads them back and builds the row adapter. The
 * refresh, load-more and EventBus handlers each move pageNum and then call initData. initData
 * requests that page and passes the parsed rows, the page index, the refresh layout and the empty
 * view to the adapter's loadMoreData.
 */
package com.app.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.CommunityBean;
import com.app.home.event.CommunityDataEvent;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityLikeFragment extends BaseFragment {

    /**
     * In mode 0 this holds a post id; in any other mode it holds the other user's id, stored under
     * the same field and bundle key.
     */
    private String post_id = "";
    /**
     * 0 selects the post endpoint with a post_id parameter; any other value selects the user log
     * endpoint with other_user_id. Both send type 1.
     */
    private int data_type = 0;
    private RecyclerView rv_content;
    private LinearLayout lay_empty;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Zero-based index of the last requested page. It goes up by one before each load-more and
     * back to 0 on refresh or on a data_type 2 event.
     */
    private int pageNum = 0;
    private BaseRecyclerAdapter<CommunityBean.LikeBean> mDataAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Post mode: data_type is fixed at 0. The id is also put in the arguments because a fragment
     * recreated by the system starts with default fields and only keeps its bundle.
     */
    public static CommunityLikeFragment getInstance(String post_id) {
        CommunityLikeFragment ftLike = new CommunityLikeFragment();
        ftLike.post_id = post_id;
        ftLike.data_type = 0;
        Bundle args = new Bundle();
        args.putString("post_id", post_id);
        args.putInt("data_type", 0);
        ftLike.setArguments(args);
        return ftLike;
    }

    /**
     * User mode: any data_type other than 0 routes initData to the user log endpoint, with
     * other_user_id kept in post_id.
     */
    public static CommunityLikeFragment getInstance(int data_type, String other_user_id) {
        CommunityLikeFragment ftLike = new CommunityLikeFragment();
        ftLike.data_type = data_type;
        ftLike.post_id = other_user_id;
        Bundle args = new Bundle();
        args.putString("post_id", other_user_id);
        args.putInt("data_type", data_type);
        ftLike.setArguments(args);
        return ftLike;
    }

    @Override
    public int getLayoutId() {
        // Setting the inherited flag is a side effect of supplying the layout. onGetMessage below
        // only receives events while the fragment is registered with EventBus.
        isRegisterEventBus = true;
        return R.layout.fragment_community_like;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            // The current field values serve as defaults, so a missing key keeps what the factory
            // set. After recreation the bundle is the only source of these values.
            post_id = getArguments().getString("post_id", post_id);
            data_type = getArguments().getInt("data_type", data_type);
        }
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        lay_empty = ftView.findViewById(R.id.lay_empty);
        rv_content = ftView.findViewById(R.id.rv_content);
        // A span count of 1 makes the grid behave as a plain vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mDataAdapter = new BaseRecyclerAdapter<CommunityBean.LikeBean>(R.layout.item_user_data) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CommunityBean.LikeBean bean, int position) {
                holder.imageYuan(CommunityLikeFragment.this.getContext(), R.id.iv_user_img, bean.getUser_img());
                holder.text(R.id.tv_user_nickname, bean.getUser_nickname());
                // The nickname is yellow exactly when a VIP image URL is present, matching the VIP
                // badge shown two lines down. An empty or null URL gives black text and a hidden
                // badge.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(bean.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
                holder.text(R.id.tv_user_autograph, bean.getLrsj());
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(bean.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(CommunityLikeFragment.this.getContext(), R.id.iv_vip_img, bean.getVip_img());
                // Each badge is hidden when its URL is empty or null. The image call still runs,
                // so a recycled row is always given this row's URL.
                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(bean.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(CommunityLikeFragment.this.getContext(), R.id.iv_appellation_img, bean.getAppellation_wear_logo());
                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(bean.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(CommunityLikeFragment.this.getContext(), R.id.iv_experience_img, bean.getExperience_level_logo());
                //游戏组局
                holder.getView(R.id.tv_game).setVisibility(TextUtils.equals("1", bean.getIs_game()) ? View.VISIBLE : View.GONE);
                holder.getView(R.id.iv_game_icon).setVisibility(TextUtils.equals("1", bean.getIs_game()) ? View.VISIBLE : View.GONE);
                // The game tag colour follows is_vip being exactly "1", not the VIP image URL. A
                // null is_vip compares unequal and gives the blue background.
                holder.getView(R.id.tv_game).setBackgroundResource(TextUtils.equals("1", bean.getIs_vip()) ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
                ImageUtil.loadGif(CommunityLikeFragment.this.getContext(), (ImageView) holder.getView(R.id.iv_game_icon), com.obrerex.app.R.mipmap.game);
            }
        };
        rv_content.setAdapter(mDataAdapter);
    }

    @Override
    public void initData() {
        // Captured before sending, so the failure handler can compare the page that failed with
        // the current pageNum.
        final int page = pageNum;
        OkHttpUtils.post()
                .url(data_type == 0 ? "https://api.example/app/community_getPostOtherList.do" : "https://api.example/app/chat_getUserOtherLogList.do")
                .addParams(data_type == 0 ? "post_id" : "other_user_id", post_id)
                .addParams("type", "1")
                .addParams("page", page + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        CommunityBean.LikeDataBean bean = GsonUtils.fromJson(response, CommunityBean.LikeDataBean.class);
                        // The page captured when the request was sent decides where the rows are
                        // filed, so a refresh or load-more fired in between does not change it.
                        mDataAdapter.loadMoreData(bean.getLike_list(), page, mRefreshLayout, lay_empty);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // A failed load-more steps pageNum back, so the next load-more asks for
                        // the failed page again.
                        if (page > 0 && pageNum == page) {
                            pageNum--;
                        }
                        // Both indicators are finished because either gesture may have sent this
                        // request. The false argument reports the load-more as unsuccessful.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore(false);
                    }
                });

    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The increment comes first, so initData asks for the next page.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(CommunityDataEvent communityDataEvent) {
        // Only events with data_type 2 reload the list, starting again from page 0.
        if (communityDataEvent.getData_type() == 2) {
            pageNum = 0;
            initData();
        }
    }
}
