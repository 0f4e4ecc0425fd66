/*
 * Shows the paged gift records for one user, fetched as type 4 from the user log endpoint, with
 * pull-to-refresh and load more. The factory stores other_user_id in the field and the arguments;
 * initView restores it, finds the views and builds the row adapter; initData requests the page in
 * pageNum and hands the list to the adapter; initListener moves pageNum and refetches. A
 * CommunityDataEvent of type 2 from any sender resets to page 0 and reloads.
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
import com.app.home.bean.GiftDataBean;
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

public class CommunityGiftFragment extends BaseFragment {

    /**
     * User whose gift records are listed; sent with each request as other_user_id.
     */
    private String other_user_id = "";
    private RecyclerView rv_content;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<GiftDataBean> mDataAdapter;
    private LinearLayout lay_empty;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Zero-based page index shared by refresh, load more, the failure rollback and the event
     * handler.
     */
    private int pageNum = 0;

    public static CommunityGiftFragment getInstance(String other_user_id) {
        CommunityGiftFragment fragment = new CommunityGiftFragment();
        fragment.other_user_id = other_user_id;
        // Kept in the arguments so the id survives the fragment being recreated by the system.
        Bundle args = new Bundle();
        args.putString("other_user_id", other_user_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        // Set before the layout is returned so the inherited EventBus registration lets
        // onGetMessage receive events.
        isRegisterEventBus = true;
        return R.layout.fragment_community_like;
    }

    @Override
    public void initView() {
        if (getArguments() != null) {
            // A missing key yields an empty id rather than keeping the field value; with no
            // arguments at all the field is kept.
            other_user_id = getArguments().getString("other_user_id", "");
        }
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        lay_empty = ftView.findViewById(R.id.lay_empty);
        rv_content = ftView.findViewById(R.id.rv_content);
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        rv_content.setLayoutManager(gridLayoutManager);
        mDataAdapter = new BaseRecyclerAdapter<GiftDataBean>(R.layout.item_user_index_gift) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GiftDataBean bean, int position) {
                holder.image(getContext(), R.id.iv_gift_img, bean.getGift_img());

                holder.imageYuan(getContext(), R.id.iv_user_img, bean.getUser_img());
                holder.text(R.id.tv_user_nickname, bean.getUser_nickname());
                // The nickname is yellow only when a VIP image string is present.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(bean.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
                // This view and tv_time below both show the record's lrsj value.
                holder.text(R.id.tv_user_autograph, bean.getLrsj());

                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(bean.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_vip_img, bean.getVip_img());

                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(bean.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_appellation_img, bean.getAppellation_wear_logo());

                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(bean.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(getContext(), R.id.iv_experience_img, bean.getExperience_level_logo());

                holder.getView(R.id.tv_game).setVisibility(TextUtils.equals("1", bean.getIs_game()) ? View.VISIBLE : View.GONE);
                holder.getView(R.id.iv_game_icon).setVisibility(TextUtils.equals("1", bean.getIs_game()) ? View.VISIBLE : View.GONE);
                // is_vip is an int here, so only the value 1 picks the yellow background, while
                // is_game is still compared as the string "1".
                holder.getView(R.id.tv_game).setBackgroundResource(bean.getIs_vip() == 1 ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
                ImageUtil.loadGif(getContext(), (ImageView) holder.getView(R.id.iv_game_icon), com.obrerex.app.R.mipmap.game);

                holder.text(R.id.tv_time, bean.getLrsj());
            }
        };
        rv_content.setAdapter(mDataAdapter);

    }

    @Override
    public void initData() {
        // Example: other_user_id "7" with pageNum 2 posts other_user_id=7, type=4, page=2 along
        // with the stored user id and IMEI value.
        OkHttpUtils.post()
                .url("https://api.example/Web/chat_getUserOtherLogList.do")
                .addParams("other_user_id", other_user_id)
                .addParams("type", "4")
                .addParams("page", "" + pageNum)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String data, String msg) {
                        CommunityBean.GiftIndexDataBean bean = GsonUtils.fromJson(data, CommunityBean.GiftIndexDataBean.class);
                        // The parsed gift_list goes to the adapter together with pageNum, the
                        // refresh layout and the empty view.
                        mDataAdapter.loadMoreData(bean.getGift_list(), pageNum, mRefreshLayout, lay_empty);

                    }

                    @Override
                    public void onFailure(String message, String extra) {
                        ToastHelper.showToast(message);
                        // On failure the list is left unchanged, the failed page is stepped back and
                        // both indicators are stopped.
                        if (pageNum > 0) {
                            // Example: a load more from page 1 to 2 fails, pageNum returns to 1,
                            // and the next load more asks for page 2 again.
                            pageNum--;
                        }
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
                // Advanced before the request so initData sends the next page; onFailure steps it
                // back if that page does not arrive.
                pageNum = pageNum + 1;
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
    public void onGetMessage(CommunityDataEvent event) {
        // Only type 2 triggers a reload; type-3 comment events are ignored here, and the event's
        // ids are not checked.
        if (event.getData_type() == 2) {
            pageNum = 0;
            initData();
        }
    }
}
