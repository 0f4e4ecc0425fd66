/*
 * Shows a paged, single-column list of users from the user log endpoint with type 3, for the user
 * id given to the factory. initView restores the id from the arguments and builds the same row
 * layout the like list uses. Refresh, load-more and a data_type 2 EventBus event change pageNum
 * and call initData. Each response is checked against the page it asked for before the adapter
 * merges it through loadMoreData.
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

public class CommunityVisitFragment extends BaseFragment {

    /**
     * The id of the user whose log is listed. It is sent as other_user_id and kept in the
     * arguments under the same key.
     */
    private String other_user_id = "";
    /**
     * Zero-based index of the last requested page. Load-more raises it, and refresh or a data_type
     * 2 event resets it to 0.
     */
    private int pageNum = 0;
    private RecyclerView rv_content;
    private LinearLayout lay_empty;
    private SmartRefreshLayout mRefreshLayout;
    private BaseRecyclerAdapter<CommunityBean.LikeBean> mDataAdapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * The id is written to the arguments as well, because a fragment the system recreates keeps
     * only its bundle, not its fields.
     */
    public static CommunityVisitFragment getInstance(String other_user_id) {
        CommunityVisitFragment ftVisit = new CommunityVisitFragment();
        ftVisit.other_user_id = other_user_id;
        Bundle args = new Bundle();
        args.putString("other_user_id", other_user_id);
        ftVisit.setArguments(args);
        return ftVisit;
    }

    @Override
    public int getLayoutId() {
        // Setting this inherited flag lets onGetMessage receive CommunityDataEvent posts through
        // EventBus.
        isRegisterEventBus = true;
        return R.layout.fragment_community_like;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            // The default here is the empty string, not the current field value. A bundle without
            // the key therefore clears whatever the factory stored.
            other_user_id = getArguments().getString("other_user_id", "");
        }
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        lay_empty = ftView.findViewById(R.id.lay_empty);
        rv_content = ftView.findViewById(R.id.rv_content);
        // A span count of 1 gives one row per line, like a vertical list.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mDataAdapter = new BaseRecyclerAdapter<CommunityBean.LikeBean>(R.layout.item_user_data) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, CommunityBean.LikeBean bean, int position) {
                holder.imageYuan(CommunityVisitFragment.this.getContext(), R.id.iv_user_img, bean.getUser_img());
                holder.text(R.id.tv_user_nickname, bean.getUser_nickname());
                // A non-empty VIP image URL turns the nickname yellow and shows the VIP badge,
                // while empty or null gives black text and hides it.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(bean.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
                holder.text(R.id.tv_user_autograph, bean.getLrsj());
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(bean.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(CommunityVisitFragment.this.getContext(), R.id.iv_vip_img, bean.getVip_img());
                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(bean.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(CommunityVisitFragment.this.getContext(), R.id.iv_appellation_img, bean.getAppellation_wear_logo());
                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(bean.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(CommunityVisitFragment.this.getContext(), R.id.iv_experience_img, bean.getExperience_level_logo());
                //游戏组局
                holder.getView(R.id.tv_game).setVisibility(TextUtils.equals("1", bean.getIs_game()) ? View.VISIBLE : View.GONE);
                holder.getView(R.id.iv_game_icon).setVisibility(TextUtils.equals("1", bean.getIs_game()) ? View.VISIBLE : View.GONE);
                // The game tag background depends on is_vip equalling "1". TextUtils.equals treats
                // null as unequal, so the background falls back to blue.
                holder.getView(R.id.tv_game).setBackgroundResource(TextUtils.equals("1", bean.getIs_vip()) ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
                ImageUtil.loadGif(CommunityVisitFragment.this.getContext(), (ImageView) holder.getView(R.id.iv_game_icon), com.obrerex.app.R.mipmap.game);
            }
        };
        rv_content.setAdapter(mDataAdapter);
    }

    @Override
    public void initData() {
        // Both callbacks compare this snapshot with pageNum to tell whether a refresh or another
        // load-more has moved on since this request was sent.
        final int requestPage = pageNum;
        OkHttpUtils.post()
                .url("https://api.example/app/chat_getUserOtherLogList.do")
                .addParams("other_user_id", other_user_id)
                .addParams("type", "3")
                .addParams("page", pageNum + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String msg) {
                        CommunityBean.BrowseDataBean bean = GsonUtils.fromJson(response, CommunityBean.BrowseDataBean.class);
                        // The browse endpoint returns browse_list, not like_list, so the response
                        // is parsed as BrowseDataBean. The page is the one this request asked for;
                        // a response for a page that has since been reset is dropped.
                        if (requestPage != pageNum) {
                            // Example: a load-more for page 1 is in flight and a refresh sets
                            // pageNum to 0. When page 1 arrives, 1 does not equal 0, so its rows
                            // are not added to the refreshed list.
                            return;
                        }
                        mDataAdapter.loadMoreData(bean.getBrowse_list(), requestPage, mRefreshLayout, lay_empty);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // pageNum is rolled back here, so after a failed load-more the next
                        // one asks for the same page again.
                        if (requestPage > 0 && requestPage == pageNum) {
                            pageNum--;
                        }
                        // Both indicators are closed because either gesture could have sent this
                        // request.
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
                // The increment comes before initData, so the request is for the following page.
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
        // Only data_type 2 events trigger a reload, which starts again from page 0.
        if (communityDataEvent.getData_type() == 2) {
            pageNum = 0;
            initData();
        }
    }
}
