/*
 * Lets the user pick a friend to receive a card voucher. The voucher arrives as JSON in the
 * launching intent, and friends are loaded page by page from the server into a single-column list.
 * The nickname box filters that list when Enter is pressed. Refresh, load-more, search and failure
 * handling all share pageNum, so each request uses whichever page they last set. Tapping a friend
 * opens a confirmation dialog; on submit the voucher is transferred, a CardEvent is posted on the
 * EventBus and the screen closes.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.CardVoucherBean;
import com.app.home.bean.FriendBean;
import com.app.home.dialog.GiveCardDialog;
import com.app.home.event.CardEvent;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

public class UserKnapsackCardSelectUserActivity extends BaseActivity {
    /**
     * Serialises the voucher to JSON so it can travel as a string extra; initView parses it back
     * into the same class.
     */
    public static void start(Context context, CardVoucherBean.CardVoucherMap voucher_map) {
        Intent intent = new Intent(context, UserKnapsackCardSelectUserActivity.class);
        intent.putExtra("voucher_map", GsonUtils.toJson(voucher_map));
        context.startActivity(intent);
    }

    private CardVoucherBean.CardVoucherMap voucher_map;
    private EditText et_user_nickname;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView rv_content;
    private GridLayoutManager gridLayoutManager;
    private BaseRecyclerAdapter<FriendBean> mAdapter;

    /**
     * Zero-based page index sent with each friend request. Load-more raises it, refresh and search
     * reset it to 0, and a failed request steps it back.
     */
    private int pageNum = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_knapsack_card_select_user;
    }

    @Override
    public void initView() {
        setTitle("赠送给");

        voucher_map = GsonUtils.fromJson(getIntent().getStringExtra("voucher_map"), CardVoucherBean.CardVoucherMap.class);

        et_user_nickname = findViewById(R.id.et_user_nickname);

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        rv_content = findViewById(R.id.rv_content);
        // A span count of 1 makes the grid behave as a plain one-column list.
        gridLayoutManager = new GridLayoutManager(mContext, 1);
        rv_content.setLayoutManager(gridLayoutManager);
        rv_content.setAdapter(mAdapter = new BaseRecyclerAdapter<FriendBean>(R.layout.item_user_data) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, FriendBean model, int position) {
                holder.imageYuan(UserKnapsackCardSelectUserActivity.this.mContext, R.id.iv_user_img, model.getUser_img());
                holder.text(R.id.tv_user_nickname, model.getUser_nickname());
                // An empty vip image marks a non-VIP friend, who gets a black name and a hidden
                // badge; any value gives a yellow name and shows the badge.
                holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(model.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
                // A blank signature gets a placeholder line instead of an empty text view.
                holder.text(R.id.tv_user_autograph, TextUtils.isEmpty(model.getUser_autograph()) ? "这个人还没有留下什么…" : model.getUser_autograph());
                holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder.image(UserKnapsackCardSelectUserActivity.this.mContext, R.id.iv_vip_img, model.getVip_img());
                holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(model.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                holder.image(UserKnapsackCardSelectUserActivity.this.mContext, R.id.iv_experience_img, model.getExperience_level_logo());
                holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(model.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
                holder.image(UserKnapsackCardSelectUserActivity.this.mContext, R.id.iv_appellation_img, model.getAppellation_wear_logo());

                // The game tag shows only when is_game is exactly "1". Its background is yellow
                // when is_vip is "1" and blue otherwise, which is separate from the vip image
                // check above.
                holder.getView(R.id.tv_game).setVisibility(TextUtils.equals("1", model.getIs_game()) ? View.VISIBLE : View.GONE);
                holder.getView(R.id.tv_game).setBackgroundResource(TextUtils.equals("1", model.getIs_vip()) ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
                holder.getView(R.id.iv_game_icon).setVisibility(TextUtils.equals("1", model.getIs_game()) ? View.VISIBLE : View.GONE);
                ImageUtil.loadGif(UserKnapsackCardSelectUserActivity.this.mContext, (ImageView) holder.getView(R.id.iv_game_icon), com.obrerex.app.R.mipmap.game);
            }
        });
    }

    @Override
    public void initData() {
        // The search text is trimmed, so a box holding only spaces searches the same as an empty
        // one.
        String search = et_user_nickname.getText().toString().trim();
        OkHttpUtils.post().url("https://app.example/web/chat_getUserFriendset.do")
                .addParams("friend_name", search)
                .addParams("page", pageNum + "")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String response, String message) {
                        FriendBean.FriendUserData friendUserData = GsonUtils.fromJson(response, FriendBean.FriendUserData.class);
                        // Passes the returned friends to the adapter's loadMoreData, together with
                        // the page number they were requested for, the refresh layout and the
                        // empty-state view.
                        mAdapter.loadMoreData(friendUserData.getFriendList(), pageNum, mRefreshLayout, findViewById(R.id.lay_empty));
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                        // Undoes the increment from onLoadMore so that the next scroll retries the
                        // same page. For example, a failure while fetching page 3 drops pageNum
                        // back to 2, and the next load-more asks for page 3 again; the guard stops
                        // it going below 0 when a first-page request fails.
                        if (pageNum > 0) {
                            pageNum--;
                        }
                        // Both indicators are stopped because the failed request may have started
                        // from either a pull-to-refresh or a load-more.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                pageNum++;
                initData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 0;
                initData();
            }
        });

        et_user_nickname.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Checking for ACTION_DOWN makes one Enter press run the search once, not a second
                // time on key release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);//隐藏

                    // A new search always starts again from the first page.
                    pageNum = 0;
                    initData();
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // it.
                return false;
            }
        });

        mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (RepeatClickUtil.isDoubleClick())
                    return;
                // The dialog gets both the voucher and the tapped friend; the friend id it passes
                // back through onSubmit is what gets sent to the server.
                GiveCardDialog giveCardDialog = new GiveCardDialog(mContext, voucher_map, mAdapter.get(position));
                giveCardDialog.show();
                giveCardDialog.setOnDialogClickListener(new GiveCardDialog.OnDialogClickImpl() {
                    @Override
                    public void onSubmit(String friend_user_id) {
                        OkHttpUtils.post().url("https://app.example/web/mine_updateFreeCard.do").addParams("friend_user_id", friend_user_id)
                                .addParams("voucher_id", voucher_map.getVoucher_id())
                                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                                .build()
                                .execute(new MyCallback() {
                                    @Override
                                    public void onSuccess(String response, String message) {
                                        ToastHelper.showToast(message);
                                        // Lets any EventBus subscribers react to the voucher
                                        // having been given away, before finish closes this
                                        // screen.
                                        EventBus.getDefault().post(new CardEvent());
                                        finish();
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
}
