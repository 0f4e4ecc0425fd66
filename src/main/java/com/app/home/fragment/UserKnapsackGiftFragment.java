/*
 * Shows the user's backpack gifts in a two-column grid and lets the user pick one and send it for
 * exchange through a confirmation dialog. initData posts a backpack request with type 2. It keeps
 * the returned explain text for getExplain and hands the gift list to the adapter together with
 * pageNum, the refresh layout and the empty view. Selection is shared state: select_gift_position
 * picks the highlighted card during binding, and select_gift_map holds the chosen bean used by the
 * dialog and by the exchange request. Pull-to-refresh clears both before reloading, and a
 * successful exchange removes the saved card and clears them again.
 */
package com.app.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.GiftDataBean;
import com.app.home.dialog.TransformationGiftDialog;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

public class UserKnapsackGiftFragment extends BaseFragment {

    private TextView tv_transformation;
    private SmartRefreshLayout mRefreshLayout;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_content;
    private BaseRecyclerAdapter<GiftDataBean> mAdapter;
    private int pageNum = 0;
    /**
     * Adapter position of the chosen card, set by a click and reset to -1 by refresh and after a
     * successful exchange; it must stay in step with select_gift_map so the removal after an
     * exchange hits the card whose log_id was sent.
     */
    private int select_gift_position = -1;
    /**
     * Text from the last successful backpack response, handed out by getExplain; it stays empty
     * until a load succeeds.
     */
    private String explain = "";
    /**
     * Bean of the chosen card; while it is null the exchange button only shows a prompt toast
     * instead of opening the dialog.
     */
    private GiftDataBean select_gift_map;

    public static UserKnapsackGiftFragment getInstance() {
        return new UserKnapsackGiftFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_knapsack_gift;
    }

    @Override
    public void initView() {
        tv_transformation = ftView.findViewById(R.id.tv_transformation);
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        rv_content = ftView.findViewById(R.id.rv_content);
        // Two columns, so positions 0 and 1 share the first row, 2 and 3 the second.
        gridLayoutManager = new GridLayoutManager(getContext(),2);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<GiftDataBean>(R.layout.item_select_gift) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, GiftDataBean bean, int position) {
                holder.text(R.id.tv_gift_num,bean.getGift_exchange());
                holder.image(UserKnapsackGiftFragment.this.getContext(),R.id.iv_gift_img,bean.getGift_img());
                holder.imageYuan(UserKnapsackGiftFragment.this.getContext(),R.id.iv_user_img,bean.getUser_img());
                holder.text(R.id.tv_user_nickname,bean.getUser_nickname());
                // A non-empty VIP image colours the nickname yellow and otherwise black; the same
                // test shows or hides the VIP badge a few lines below.
                holder.textColorId(R.id.tv_user_nickname,(TextUtils.isEmpty(bean.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow));
                holder.text(R.id.tv_time,bean.getLrsj());
                // An empty experience logo hides its image view, so no blank space is left for it.
                holder.getView(R.id.iv_experience_img).setVisibility((TextUtils.isEmpty(bean.getExperience_level_logo()) ? View.GONE : View.VISIBLE));
                holder.image(UserKnapsackGiftFragment.this.getContext(),R.id.iv_experience_img,bean.getExperience_level_logo());
                holder.getView(R.id.iv_vip_img).setVisibility((!TextUtils.isEmpty(bean.getVip_img()) ? View.VISIBLE : View.GONE));
                holder.image(UserKnapsackGiftFragment.this.getContext(),R.id.iv_vip_img,bean.getVip_img());
                // A select_gift_position of -1 means nothing is selected, so no card is highlighted.
                holder.getView(R.id.cl_item).setBackgroundResource((select_gift_position == position ? com.obrerex.app.R.drawable.bg_blue_r8_s1 : com.obrerex.app.R.drawable.bg_hui_r8));
            }
        });
    }

    @Override
    public void initData() {
        OkHttpUtils.post()
                .url("https://app-server.example/PiPiGua_Web/mine_getBackpack.do")
                .addParams("type","2")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String s, String msg) {
                        GiftDataBean.GiftData giftData = GsonUtils.fromJson(s, GiftDataBean.GiftData.class);
                        explain = giftData.getExplain();
                        // The adapter gets pageNum, the refresh layout and the empty view so it
                        // can end the refresh and switch the empty state itself.
                        mAdapter.loadMoreData(giftData.getGiftList(),pageNum,mRefreshLayout,ftView.findViewById(com.obrerex.app.R.id.lay_empty));
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // Stops the refresh spinner here because loadMoreData, which otherwise
                        // ends it, is not reached on failure.
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the selection before reloading, because a position from the old list may
                // point at a different gift or past the end of the new one.
                pageNum = 0;
                select_gift_position = -1;
                select_gift_map = null;
                initData();
            }
        });
        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select_gift_position = position;
                // Keeps the bean as well as the position; the dialog is built from it and its
                // log_id is sent in the exchange request.
                select_gift_map = mAdapter.get(position);
                // Rebinds every row so the previously highlighted card loses its border and the
                // newly chosen one gets it.
                mAdapter.notifyDataSetChanged();
            }
        });
        tv_transformation.setOnClickListener(view -> {
            if (select_gift_map == null) {
                ToastHelper.showToast("请选择礼物");
            } else {
                TransformationGiftDialog transformationGiftDialog = new TransformationGiftDialog(getContext(), select_gift_map);
                transformationGiftDialog.show();
                // The listener is attached after show(); onSubmit runs only if the user confirms
                // in the dialog.
                transformationGiftDialog.setOnDialogClickListener(new TransformationGiftDialog.OnDialogClickImpl() {
                    @Override
                    public void onSubmit() {
                        OkHttpUtils.post()
                                .url("https://app-server.example/PiPiGua_Web/mine_updateExchangeGifts.do")
                                .addParams("log_id",select_gift_map.getLog_id())
                                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                                .build()
                                .execute(new MyCallback() {
                                    @Override
                                    public void onSuccess(String s, String msg) {
                                        ToastHelper.showToast(msg);
                                        // Removes the exchanged card by its saved position, then
                                        // clears the selection so the button prompts again until a
                                        // new card is picked.
                                        mAdapter.remove(select_gift_position);
                                        select_gift_map = null;
                                        select_gift_position = -1;
                                    }

                                    @Override
                                    public void onFailure(String msg, String code) {
                                        ToastHelper.showToast(msg);
                                    }
                                });
                    }
                });
            }
        });
    }

    public String getExplain() {
        return explain;
    }
}
