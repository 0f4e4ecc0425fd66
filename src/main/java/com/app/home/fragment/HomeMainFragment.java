/*
 * Drives the app's home tab. On start and on every pull-to-refresh it posts the user id and IMEI
 * to the index endpoint, caches the reply in homeIndexBean, merges its user map into the shared
 * UserInfoConfig, and then fills the header, banner, notice ticker, icon grid, function tiles,
 * game group and wish list from that reply. Almost every tap goes through iconListener, which maps
 * a string key to a screen or dialog. Wish rows send assist, report and shield requests; when
 * sign-in or assist succeeds, the new balances are written to UserInfoConfig and a UserEvent is
 * posted, which onGetMessage answers by redrawing the header. initListener and initData use the
 * views that initView looks up, so initView must run first.
 */
package com.app.home.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.activity.AssistantActivity;
import com.app.home.activity.CommonProblemActivity;
import com.app.home.activity.CommunityMainActivity;
import com.app.home.activity.CustomerServiceActivity;
import com.app.home.activity.GameListActivity;
import com.app.home.activity.RankMainActivity;
import com.app.home.activity.RankPkActivity;
import com.app.home.activity.UserAchievementActivity;
import com.app.home.activity.UserCoinBagActivity;
import com.app.home.activity.UserExperienceActivity;
import com.app.home.activity.UserMyFriendActivity;
import com.app.home.activity.UserTaskActivity;
import com.app.home.activity.UserVipActivity;
import com.app.home.activity.WishAddActivity;
import com.app.home.adapter.AutoMeasureAdapter;
import com.app.home.bean.HomeIndexBean;
import com.app.home.bean.SignBean;
import com.app.home.bean.WishBean;
import com.app.home.dialog.ComplaintDialog;
import com.app.home.dialog.LoadDialog;
import com.app.home.dialog.PayHelpDialog;
import com.app.home.dialog.SingInDialog;
import com.app.home.dialog.WishHelpNumDialog;
import com.app.home.dialog.WishMoreDialog;
import com.app.home.game.GameUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.CarouselBean;
import com.obrerex.app.bean.ImgBean;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.PublicTipDialog;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.AutoPollRecyclerView;
import com.obrerex.app.view.BoldTextView;
import com.obrerex.app.view.CycleFlexManager;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Builds on BaseFragment, which provides ftView (the inflated root), isRegisterEventBus and
 * loadingUtil. The only fragment state is the looked-up views, the lazily built adapters, the last
 * index reply and two small layout flags.
 */
public class HomeMainFragment extends BaseFragment {

    private RecyclerView rv_icon_content;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView iv_user_img;
    private BoldTextView tv_user_nickname;
    private TextView tv_cost;
    private TextView tv_energy;
    private ImageView iv_vip_img;
    private ImageView iv_experience_img;
    private ImageView iv_appellation_img;
    private ImageView icon_sign;
    private ImageView icon_recharge;
    private ImageView iv_home_wishes;
    private Banner br_banner;
    private AppBarLayout bar_layout;
    private View v_changed;
    private NestedScrollView nv_content;
    private ImageView iv_function_vip;
    private ImageView iv_function_help;
    private ImageView iv_function_achievement;
    private ImageView iv_function_ranking;
    private ImageView iv_game_img;
    private ImageView iv_function_img;
    private ImageView iv_wish_img;
    private ImageView iv_group_img;
    private BoldTextView tv_game_title;
    private BoldTextView tv_function_title;
    private BoldTextView tv_wish_title;
    /**
     * The grid managers and adapters in this block are created the first time data arrives. Later
     * refreshes reuse them and only reload their data.
     */
    private GridLayoutManager iconGridLayoutManager;
    private BaseRecyclerAdapter<HomeIndexBean.IconBean> mIconAdapter;
    private RecyclerView rv_wish_content;
    private GridLayoutManager wishGridLayoutManager;
    private BaseRecyclerAdapter<WishBean> mWishAdapter;
    /**
     * Shown as soon as initView runs. It is closed one second after a successful load, right away
     * on a failed load, or in onDestroyView, whichever comes first.
     */
    private LoadDialog loadDialog;
    /**
     * Starts as an empty bean, so tapping the explain button before the first load succeeds reads
     * its explain value from an empty object. Each successful initData replaces it, and a
     * successful sign-in sets is_sign to 1 on it.
     */
    private HomeIndexBean homeIndexBean = new HomeIndexBean();
    /**
     * The last app-bar offset handled. Because it starts at 0, the first callback that reports 0
     * (bar fully expanded) is skipped, since nothing needs to change.
     */
    private int topVerticalOffset = 0;
    /**
     * Becomes true after the function tiles have been sized once. Refreshes then only swap images
     * and visibility and leave the sizes alone.
     */
    private boolean isFunctionIcon = false;

    /**
     * Takes no arguments and returns a new fragment on each call; no state is shared between
     * instances.
     */
    public static HomeMainFragment getInstance() {
        return new HomeMainFragment();
    }

    @Override
    public int getLayoutId() {
        // Sets the base-class flag asking for EventBus registration while the layout id is handed
        // over. The @Subscribe handler onGetMessage depends on that registration to get UserEvent
        // posts.
        isRegisterEventBus = true;
        return R.layout.fragment_home_main;
    }

    @Override
    public void initView() {
        // Shown before any view is looked up, so the dialog covers the screen for the whole first
        // request.
        loadDialog = new LoadDialog(getContext());
        loadDialog.show();

        // rv_icon_content, rv_wish_content and iv_group_img are not looked up here. They are found
        // lazily the first time their init method runs.
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);
        iv_user_img = ftView.findViewById(R.id.iv_user_img);
        tv_user_nickname = ftView.findViewById(R.id.tv_user_nickname);
        tv_cost = ftView.findViewById(R.id.tv_cost);
        tv_energy = ftView.findViewById(R.id.tv_energy);
        iv_vip_img = ftView.findViewById(R.id.iv_vip_img);
        iv_appellation_img = ftView.findViewById(R.id.iv_appellation_img);
        iv_experience_img = ftView.findViewById(R.id.iv_experience_img);
        icon_sign = ftView.findViewById(R.id.icon_sign);
        icon_recharge = ftView.findViewById(R.id.icon_recharge);
        iv_home_wishes = ftView.findViewById(R.id.iv_home_wishes);
        br_banner = ftView.findViewById(R.id.br_banner);
        bar_layout = ftView.findViewById(R.id.bar_layout);
        v_changed = ftView.findViewById(R.id.v_changed);
        nv_content = ftView.findViewById(R.id.nv_content);
        iv_function_vip = ftView.findViewById(R.id.iv_function_vip);
        iv_function_help = ftView.findViewById(R.id.iv_function_help);
        iv_function_achievement = ftView.findViewById(R.id.iv_function_achievement);
        iv_function_ranking = ftView.findViewById(R.id.iv_function_ranking);
        iv_game_img = ftView.findViewById(R.id.iv_game_img);
        iv_function_img = ftView.findViewById(R.id.iv_function_img);
        iv_wish_img = ftView.findViewById(R.id.iv_wish_img);
        tv_game_title = ftView.findViewById(R.id.tv_game_title);
        tv_function_title = ftView.findViewById(R.id.tv_function_title);
        tv_wish_title = ftView.findViewById(R.id.tv_wish_title);
    }

    @Override
    public void initListener() {
        // Decides whether the floating add-wish button iv_home_wishes appears. It is recomputed on
        // every scroll step from where the wish section header image currently sits.
        nv_content.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            Rect scrollBonds = new Rect();
            // getLocalVisibleRect fills the rectangle in the image's own coordinates. Its top
            // rises above 0 as the upper part of the image is clipped from view.
            iv_wish_img.getLocalVisibleRect(scrollBonds);
            // The button shows only while the wish header image is VISIBLE and no more than 28dp
            // of its top is clipped. When initWish hides the wish section, the button stays hidden
            // however far the user scrolls.
            UtilMethod.setViewVisibility(iv_home_wishes, iv_wish_img.getVisibility() == View.VISIBLE ? scrollBonds.top <= ScreenUtil.dip2px(28) : false);
        });
        // A pull re-runs the whole initData request. Adapters and tile sizes built earlier are
        // reused, and only the data and images are replaced.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        // Grows the spacer v_changed as the app bar collapses. The spacer has height 0 while more
        // than 50dp of collapse range remains, and can reach at most 25dp.
        bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the bar is fully expanded and falls to minus the total
                // scroll range when it is fully collapsed. So scrollRangeTotal + verticalOffset is
                // the collapse distance still left.
                int scrollRangeTotal = appBarLayout.getTotalScrollRange();
                float offsetDistance = ScreenUtil.dip2px(25);
                // Skipping repeated offsets avoids a layout pass when the bar reports the same
                // position twice.
                if (topVerticalOffset == verticalOffset) {
                    return;
                }
                topVerticalOffset = verticalOffset;
                ViewGroup.LayoutParams linearLayoutParams = v_changed.getLayoutParams();
                // Example at 2px per dp with a 300px range: the threshold is 100px. With offset
                // -150, 150px remain and the height is 0. At exactly 100px remaining neither
                // branch runs, so the spacer keeps whatever height it had.
                if (scrollRangeTotal + verticalOffset > offsetDistance * 2) {
                    linearLayoutParams.height = 0;
                } else if (scrollRangeTotal + verticalOffset < offsetDistance * 2) {
                    // With 40px remaining the height is (100 - 40) * 0.5 = 30px. With 0px
                    // remaining it is 50px, which the cap of offsetDistance (50px) allows exactly.
                    // Values above the cap are clamped to it.
                    int heightOffset = (int) ((offsetDistance * 2 - (scrollRangeTotal + verticalOffset)) * 0.5);
                    linearLayoutParams.height = heightOffset <= offsetDistance ? heightOffset : (int) offsetDistance;
                }
                // The layout params are written back even when unchanged, so each new offset
                // triggers a relayout of the spacer.
                v_changed.setLayoutParams(linearLayoutParams);
            }
        });


        /*************************** 签到、许愿 ******************************/
        iconListener(icon_sign, "sign");
        // The floating wish button opens the add-wish screen; it uses the same key whether or not
        // it is currently visible.
        iconListener(iv_home_wishes, "wishes");

        /*************************** 个人入口 ******************************/
        iconListener(iv_function_vip, "vip");
        // These four tiles get fixed keys here. The images that initFunctionIcon later loads from
        // the server's fun list do not change where a tap goes.
        iconListener(iv_function_help, "help");
        iconListener(iv_function_achievement, "achievement");
        iconListener(iv_function_ranking, "ranking_pk");

        /*************************** 用户信息 ******************************/
        iconListener(ftView.findViewById(R.id.icon_integral), "energy");
        // The energy and cost areas are each wired twice, icon and text, to the same key, so
        // tapping either part opens the same wallet tab.
        iconListener(ftView.findViewById(R.id.tv_energy), "energy");
        iconListener(ftView.findViewById(R.id.icon_cost), "recharge");
        iconListener(ftView.findViewById(R.id.tv_cost), "recharge");
        iconListener(icon_recharge, "recharge");
        // The explain key reads homeIndexBean at tap time, so it always shows the text from the
        // latest successful load.
        iconListener(ftView.findViewById(R.id.iv_explain), "explain");
    }

    @Override
    public void initData() {

        // Sends user_id and IMEI from UserInfoConfig. Both callbacks stop the refresh spinner, but
        // only the failure path closes the load dialog right away.
        OkHttpUtils.post().url("https://api.example/web/index_getIndex.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String content, String msg) {
                HomeIndexBean indexBean = GsonUtils.fromJson(content, HomeIndexBean.class);
                // Kept so that later taps (explain) and sign-in updates work on the most recent
                // reply rather than on the bean captured by this callback.
                homeIndexBean = indexBean;

                // Merges the reply's user map into the cached user info, then copies the wear logo
                // and autograph explicitly. This runs before initUserData, which reads only from
                // UserInfoConfig; reversing the order would show stale header values.
                UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
                userInfoBean.putAll(indexBean.getUserMap());
                userInfoBean.setAppellation_wear_logo(indexBean.getUserMap().getAppellation_wear_logo());
                userInfoBean.setUser_autograph(indexBean.getUserMap().getUser_autograph());
                UserInfoConfig.getInstance().setUserInfo(userInfoBean);

                // Each section builder reads only indexBean. Their order matters only in that
                // initUserData must follow the setUserInfo call above.
                initBanner(indexBean);
                initUserData();
                // The sign button image comes from the server, so its look (signed or not) follows
                // the latest reply.
                ImageUtil.setImg(getContext(), icon_sign, indexBean.getSign_img());
                initNotice(indexBean);
                initIcon(indexBean);
                initGameGroup(indexBean);
                initFunctionIcon(indexBean);
                initWish(indexBean);

                mRefreshLayout.finishRefresh();
                // The load dialog closes one second after success instead of at once. Every
                // successful refresh posts the runnable again, and a second dismiss is harmless
                // only as far as LoadDialog allows.
                handlers.postDelayed(dataRunnable, 1000);
            }

            @Override
            public void onFailure(String errorMsg, String error) {
                // On failure the cached homeIndexBean and every section keep their previous
                // contents; only a toast reports the error.
                ToastHelper.showToast(errorMsg);
                mRefreshLayout.finishRefresh();
                loadDialog.dismiss();
            }
        });
    }

    /**
     * 打开签到弹窗
     */
    public void initSign() {
        // Opens the sign-in dialog. When the user submits a reward, the reward id is posted along
        // with the user id and IMEI, and nothing else happens until the server answers.
        SingInDialog dialog = new SingInDialog(getContext());
        dialog.show();
        dialog.setOnClickSubmitListener(new SingInDialog.OnSingImpl() {
            @Override
            public void onSubmit(SignBean signBean) {
                OkHttpUtils.post().url("https://api.example/web/index_updateSignData.do")
                        .addParams("reward_id", signBean.getReward_id())
                        .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                        .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                        .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String content, String msg) {
                        SignBean.SignReturnData signReturnData = GsonUtils.fromJson(content, SignBean.SignReturnData.class);
                        // Updates the cached bean in place rather than refetching, so later reads
                        // of is_sign see the signed state without a new index request.
                        homeIndexBean.setIs_sign(1);
                        ImageUtil.setImg(getContext(), icon_sign, signReturnData.getSign_img());

                        PublicTipDialog tipDialog = new PublicTipDialog(getContext(), "签到成功");
                        tipDialog.show();

                        UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
                        // The server's numeric cost and energy are stored as strings, matching how
                        // initUserData puts them straight into text views.
                        userInfoBean.setUser_cost(signReturnData.getUser_cost() + "");
                        userInfoBean.setUser_energy(signReturnData.getUser_energy() + "");
                        UserInfoConfig.getInstance().setUserInfo(userInfoBean);
                        // Broadcasts the balance change. This fragment's onGetMessage redraws the
                        // header, and any other UserEvent subscriber is told as well.
                        EventBus.getDefault().post(new UserEvent());
                    }

                    @Override
                    public void onFailure(String errorMsg, String error) {
                        // A failed sign-in only shows the server's message. The sign button image
                        // and is_sign stay unchanged.
                        ToastHelper.showToast(errorMsg);
                    }
                });

            }
        });
    }

    /**
     * 设置用户数据
     */
    public void initUserData() {
        // Reads the shared cached user info, not the index reply, so the same method serves both
        // the initial load and UserEvent refreshes.
        UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
        ImageUtil.setImgYuan(getContext(), iv_user_img, userInfoBean.getUser_img());
        tv_user_nickname.setText(userInfoBean.getUser_nickname());
        // An empty VIP image url means the user is not shown as VIP: the nickname turns black and
        // the VIP badge is hidden; otherwise the nickname is yellow.
        tv_user_nickname.setTextColor(ContextCompat.getColor(getContext(), TextUtils.isEmpty(userInfoBean.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow));
        tv_cost.setText(userInfoBean.getUser_cost());
        tv_energy.setText(userInfoBean.getUser_energy());
        iv_vip_img.setVisibility(TextUtils.isEmpty(userInfoBean.getVip_img()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(getContext(), iv_vip_img, userInfoBean.getVip_img());

        // The experience and appellation badges follow the same rule: hidden when their logo url
        // is empty, otherwise loaded and shown.
        iv_experience_img.setVisibility(TextUtils.isEmpty(userInfoBean.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(getContext(), iv_experience_img, userInfoBean.getExperience_level_logo());
        iv_appellation_img.setVisibility(TextUtils.isEmpty(userInfoBean.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(getContext(), iv_appellation_img, userInfoBean.getAppellation_wear_logo());
    }

    /**
     * Looked up on every call rather than cached. With announcements it installs a new adapter and
     * cycling layout manager and restarts scrolling; with an empty list it only hides the ticker
     * and leaves any old adapter in place.
     */
    private void initNotice(HomeIndexBean indexBean) {
        AutoPollRecyclerView rv_bar_notice = ftView.findViewById(R.id.auto_center);
        if (indexBean.getAnnouncementList().size() > 0) {
            AutoMeasureAdapter adapter = new AutoMeasureAdapter(getContext(), indexBean.getAnnouncementList());
            rv_bar_notice.setAdapter(adapter);
            // CycleFlexManager takes its cycle count from the adapter, so the adapter must exist
            // before the layout manager is built.
            rv_bar_notice.setLayoutManager(new CycleFlexManager(getContext(), rv_bar_notice, adapter.getMCycleNum()));
            rv_bar_notice.start();
        }
        rv_bar_notice.setVisibility(indexBean.getAnnouncementList().size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A new BannerImageAdapter is set on every successful load. The lifecycle observer links the
     * banner to this fragment's lifecycle, and page clicks are debounced before clickBanner runs.
     */
    private void initBanner(HomeIndexBean indexBean) {
        br_banner.setAdapter(new BannerImageAdapter<CarouselBean>(indexBean.getCarouselList()) {
            @Override
            public void onBindView(BannerImageHolder holder, CarouselBean data, int position, int size) {
                ImageUtil.setImg(getContext(), holder.imageView, data.getCarousel_img());
                // FIT_XY stretches each carousel image to fill the page, whatever its aspect
                // ratio.
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (RepeatClickUtil.isDoubleClick()) {
                            return;
                        }
                        clickBanner(data);
                    }
                });
            }
        }).addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getContext())).setIndicatorSelectedColorRes(com.obrerex.app.R.color.color_6FA3FE)
                .setIndicatorNormalColor(ContextCompat.getColor(getContext(), com.obrerex.app.R.color.white))
                .setBannerGalleryEffect(0, 0, 0.9f);
    }

    /**
     * The icon grid has four columns. Each cell's key is whatever UtilMethod.convertNumber returns
     * for the icon id; only results that match one of iconListener's "1" to "8" cases open a
     * screen.
     */
    private void initIcon(HomeIndexBean indexBean) {
        if (null == rv_icon_content) {
            rv_icon_content = ftView.findViewById(R.id.rv_icon_content);
            iconGridLayoutManager = new GridLayoutManager(getContext(), 4);
            rv_icon_content.setLayoutManager(iconGridLayoutManager);
            mIconAdapter = new BaseRecyclerAdapter<HomeIndexBean.IconBean>(R.layout.item_home_icon) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, HomeIndexBean.IconBean model, int position) {
                    holder.image(getContext(), R.id.iv_icon, model.getIcon_img());
                    holder.text(R.id.tv_name, model.getIcon_name());
                    // A red dot is shown only when is_red is greater than 0; zero or negative
                    // values hide it.
                    holder.getView(R.id.tv_dot).setVisibility(model.getIs_red() > 0 ? View.VISIBLE : View.GONE);
                    // The listener is set again on every bind, so a recycled cell always opens the
                    // entry it currently shows.
                    iconListener(holder.itemView, UtilMethod.convertNumber(model.getIcon_id()));
                }
            };
            rv_icon_content.setAdapter(mIconAdapter);
        }
        // The icon list is passed to the existing adapter through loadMoreData with 0 on every
        // refresh.
        mIconAdapter.loadMoreData(indexBean.getIconList(), 0);
    }

    /**
     * Sizes the four function tiles once from the screen width minus 50dp. The VIP tile is a tall
     * block beside two small squares, and the ranking tile is a wide bar under them; the extra
     * 10dp in each doubled size matches the gap between two small tiles.
     */
    private void initFunctionIcon(HomeIndexBean indexBean) {
        if (!isFunctionIcon) {
            isFunctionIcon = true;
            // Example at 1080px wide and 3px per dp: 1080 - 150 = 930. iconWidth1 = 930*9/32 = 261
            // and iconWidth2 = 930*14/32 = 406 (integer division truncates). VIP becomes 406 by
            // 552, help and achievement 261 square, ranking 552 by 261.
            int screenWidth = ScreenUtil.getWidth(getContext()) - ScreenUtil.dip2px(50);
            int iconWidth1 = screenWidth * 9 / 32;
            int iconWidth2 = screenWidth * 14 / 32;
            ViewGroup.LayoutParams layoutParams = iv_function_vip.getLayoutParams();
            layoutParams.width = iconWidth2;
            layoutParams.height = iconWidth1 * 2 + ScreenUtil.dip2px(10);
            iv_function_vip.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams2 = iv_function_help.getLayoutParams();
            layoutParams2.width = iconWidth1;
            layoutParams2.height = iconWidth1;
            iv_function_help.setLayoutParams(layoutParams2);

            ViewGroup.LayoutParams layoutParams3 = iv_function_achievement.getLayoutParams();
            layoutParams3.width = iconWidth1;
            layoutParams3.height = iconWidth1;
            iv_function_achievement.setLayoutParams(layoutParams3);

            ViewGroup.LayoutParams layoutParams4 = iv_function_ranking.getLayoutParams();
            layoutParams4.width = iconWidth1 * 2 + ScreenUtil.dip2px(10);
            layoutParams4.height = iconWidth1;
            iv_function_ranking.setLayoutParams(layoutParams4);
        }
        // Only ids "12" to "15" fill a tile. Other ids are ignored, and a tile whose id is missing
        // from the list keeps the image it had before.
        for (HomeIndexBean.IconBean iconBean : indexBean.getFunList()) {
            switch (iconBean.getIcon_id()) {
                case "12":
                    ImageUtil.setImg(getContext(), iv_function_vip, iconBean.getIcon_img());
                    break;
                case "13":
                    ImageUtil.setImg(getContext(), iv_function_help, iconBean.getIcon_img());
                    break;
                case "14":
                    ImageUtil.setImg(getContext(), iv_function_achievement, iconBean.getIcon_img());
                    break;
                case "15":
                    ImageUtil.setImg(getContext(), iv_function_ranking, iconBean.getIcon_img());
                    break;
            }
        }

        // When show_fun is "1" the title and header image are refreshed. Any other value,
        // including null, hides the header and all four tiles together.
        if (TextUtils.equals("1", indexBean.getShow_fun())) {
            tv_function_title.setText(indexBean.getFun_name());
            ImageUtil.setImg(getContext(), iv_function_img, indexBean.getFun_img());
        }
        tv_function_title.setVisibility(TextUtils.equals("1", indexBean.getShow_fun()) ? View.VISIBLE : View.GONE);
        iv_function_img.setVisibility(TextUtils.equals("1", indexBean.getShow_fun()) ? View.VISIBLE : View.GONE);
        iv_function_vip.setVisibility(TextUtils.equals("1", indexBean.getShow_fun()) ? View.VISIBLE : View.GONE);
        iv_function_help.setVisibility(TextUtils.equals("1", indexBean.getShow_fun()) ? View.VISIBLE : View.GONE);
        iv_function_achievement.setVisibility(TextUtils.equals("1", indexBean.getShow_fun()) ? View.VISIBLE : View.GONE);
        iv_function_ranking.setVisibility(TextUtils.equals("1", indexBean.getShow_fun()) ? View.VISIBLE : View.GONE);
    }

    /**
     * When show_game is "1" it fills the game section title, image and group logo (the logo with
     * an extra 8dp argument); any other value hides the title and image.
     */
    private void initGameGroup(HomeIndexBean indexBean) {
        // Looked up once and cached, unlike the notice ticker.
        if (null == iv_group_img) {
            iv_group_img = ftView.findViewById(R.id.iv_group_img);
        }
        tv_game_title.setVisibility(TextUtils.equals("1", indexBean.getShow_game()) ? View.VISIBLE : View.GONE);
        iv_game_img.setVisibility(TextUtils.equals("1", indexBean.getShow_game()) ? View.VISIBLE : View.GONE);
        if (TextUtils.equals("1", indexBean.getShow_game())) {
            tv_game_title.setText(indexBean.getGame_name());
            ImageUtil.setImg(getContext(), iv_game_img, indexBean.getGame_img());
            ImageUtil.setImg(getContext(), iv_group_img, indexBean.getGroupData().getClass_logo(), ScreenUtil.dip2px(8));
        }

        // Replaced on every refresh, and it captures this call's indexBean, so a tap uses the
        // newest group data. It is attached even when the game section is hidden.
        iv_group_img.setOnClickListener(v -> {
            // A non-empty group id opens that game room through GameUtil. An empty one opens the
            // game list, and only that branch is debounced.
            if (!TextUtils.isEmpty(indexBean.getGroupData().getGroup_id())) {
                GameUtil.getGameRoom(getContext(), indexBean.getGroupData().getGroup_id());
            } else {
                if (RepeatClickUtil.isDoubleClick()) return;
                GameListActivity.start(getContext());
            }
        });
    }

    /**
     * The wish list is a single-column grid whose adapter is built once. Each bind fully redraws a
     * recycled row: header badges, truncated text, images, progress, helpers and every button
     * listener.
     */
    private void initWish(HomeIndexBean indexBean) {
        if (null == rv_wish_content) {
            rv_wish_content = ftView.findViewById(R.id.rv_wish_content);
            wishGridLayoutManager = new GridLayoutManager(getContext(), 1);
            rv_wish_content.setLayoutManager(wishGridLayoutManager);
            mWishAdapter = new BaseRecyclerAdapter<WishBean>(R.layout.item_home_wish) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, WishBean item, int position) {
                    // Resets the row background on every bind so a recycled row never keeps
                    // another row's background.
                    holder.getView(R.id.cl_wish).setBackgroundResource(com.obrerex.app.R.color.white);
                    holder.imageYuan(getContext(), R.id.iv_user_img, item.getUser_img());
                    holder.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(item.getVip_img()) ? View.GONE : View.VISIBLE);
                    holder.image(getContext(), R.id.iv_vip_img, item.getVip_img());
                    holder.getView(R.id.iv_experience_img).setVisibility(TextUtils.isEmpty(item.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
                    holder.image(getContext(), R.id.iv_experience_img, item.getExperience_level_logo());

                    holder.text(R.id.tv_user_nickname, item.getUser_nickname());
                    // Same VIP colour rule as the page header: black nickname without a VIP image,
                    // yellow with one.
                    holder.textColorId(R.id.tv_user_nickname, TextUtils.isEmpty(item.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow);
                    holder.text(R.id.tv_time, "期限：" + item.getWish_end());
                    holder.image(getContext(), R.id.iv_appellation_img, item.getAppellation_wear_logo());
                    holder.getView(R.id.iv_appellation_img).setVisibility(TextUtils.isEmpty(item.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);

                    // The game tag and its GIF icon appear only when is_game is "1". The tag's
                    // background is yellow when is_vip is "1" and blue otherwise; the GIF is
                    // loaded even when hidden.
                    holder.getView(R.id.tv_game).setVisibility(TextUtils.equals("1", item.getIs_game()) ? View.VISIBLE : View.GONE);
                    holder.getView(R.id.iv_game_icon).setVisibility(TextUtils.equals("1", item.getIs_game()) ? View.VISIBLE : View.GONE);
                    holder.getView(R.id.tv_game).setBackgroundResource(TextUtils.equals("1", item.getIs_vip()) ? com.obrerex.app.R.drawable.bg_yellow_r100 : com.obrerex.app.R.drawable.bg_blue_r100);
                    ImageUtil.loadGif(getContext(), (ImageView) holder.getView(R.id.iv_game_icon), com.obrerex.app.R.mipmap.game);

                    TextView tvContent = holder.getView(R.id.tv_content);
                    // The full content is set first on every bind, so a recycled row that was
                    // truncated for an earlier wish starts again from the whole text.
                    tvContent.setText(item.getWish_content());
                    // Posted so the check runs after the TextView has been laid out; before that,
                    // getLineCount and getLayout have nothing to measure.
                    tvContent.post(new Runnable() {
                        @Override
                        public void run() {
                            if (tvContent.getLineCount() <= 3) {
                                holder.getView(R.id.tv_btn_open).setVisibility(View.GONE);
                                return;
                            }
                            // 超过三行时截断并显示展开按钮
                            int lineEnd = tvContent.getLayout().getLineEnd(2);
                            // Cuts at the end of the third line (index 2) and drops 5 more
                            // characters to make room for "...". Example: if line three ends at
                            // character 60, characters 0 to 54 are kept, followed by "...".
                            String subContent = tvContent.getText().subSequence(0, lineEnd - 5) + "...";
                            tvContent.setText(subContent);
                            holder.getView(R.id.tv_btn_open).setVisibility(View.VISIBLE);
                        }
                    });
                    // Empty content hides both the text and the expand button. This runs before
                    // the posted check, which then finds at most three lines and hides the button
                    // again.
                    if (TextUtils.isEmpty(item.getWish_content())) {
                        tvContent.setVisibility(View.GONE);
                        holder.getView(R.id.tv_btn_open).setVisibility(View.GONE);
                    } else {
                        tvContent.setVisibility(View.VISIBLE);
                    }
                    // 展开全部
                    holder.getView(R.id.tv_btn_open).setOnClickListener(v -> {
                        if (holder.getView(R.id.tv_btn_open).getVisibility() == View.VISIBLE) {
                            tvContent.setText(item.getWish_content());
                            holder.getView(R.id.tv_btn_open).setVisibility(View.GONE);
                        }
                    });
                    // Both nested lists are rebuilt on every bind from this row's item, so
                    // recycled rows never show another wish's images or helpers.
                    loadingImg(holder, item, position);
                    loadingUserImg(holder, item, position);

                    // Display-only progress: max is wish_allnum and progress is wish_num, with
                    // touch, click and focus turned off. For example 30 of 100 draws a bar 30%
                    // full and the label "30 / 100".
                    SeekBar speedSeekbar = holder.getView(R.id.seekbar_speed);
                    speedSeekbar.setMax(item.getWish_allnum());
                    speedSeekbar.setProgress(item.getWish_num());
                    speedSeekbar.setClickable(false);
                    speedSeekbar.setEnabled(false);
                    speedSeekbar.setFocusable(false);
                    holder.text(R.id.tv_speed, item.getWish_num() + " / " + item.getWish_allnum());

                    // +助力
                    holder.getView(R.id.btn_wish_add).setOnClickListener(v -> {
                        if (RepeatClickUtil.isDoubleClick()) return;
                        PayHelpDialog payHelpDialog = new PayHelpDialog(getContext());
                        payHelpDialog.show();
                        payHelpDialog.setOnDialogClickListener(new PayHelpDialog.OnDialogClickImpl() {
                            @Override
                            public void onSubmit(String num) {
                                postAddWishAssist(item.getWish_id(), num, position);
                            }
                        });
                    });
                    // 助力用户列表
                    holder.getView(R.id.ll_assist_user).setOnClickListener(v -> {
                        if (RepeatClickUtil.isDoubleClick()) return;
                        WishHelpNumDialog wishHelpNumDialog = new WishHelpNumDialog(getContext(), item);
                        wishHelpNumDialog.show();
                    });
                    // 举报、屏蔽
                    holder.getView(R.id.iv_wish_more).setOnClickListener(v -> {
                        if (RepeatClickUtil.isDoubleClick()) return;
                        WishMoreDialog wishMoreDialog = new WishMoreDialog(getContext(), item.getWish_id());
                        wishMoreDialog.show();
                        wishMoreDialog.setOnDialogClickListener(new WishMoreDialog.OnDialogClickImpl() {
                            @Override
                            public void onSubmit(int type, String wishId) {
                                if (type == 1) { // 举报
                                    ComplaintDialog complaintDialog = new ComplaintDialog(getContext(), wishId);
                                    complaintDialog.show();
                                    complaintDialog.setOnDialogClickListener(new ComplaintDialog.OnDialogClickImpl() {
                                        @Override
                                        public void onSubmit(String joinId, String reason) {
                                            postAddUserReport(joinId, reason);
                                        }
                                    });
                                } else if (type == 2) { // 屏蔽
                                    PublicTipDialog publicTipDialog = new PublicTipDialog(getContext(), "是否屏蔽？");
                                    publicTipDialog.show();
                                    publicTipDialog.setDialogClickListener(new PublicTipDialog.ClickImpl() {
                                        @Override
                                        public void onSubmit() {
                                            // The row position captured at bind time is passed on,
                                            // so a successful shield removes exactly this row.
                                            postAddUserShield(wishId, position);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                }
                            }
                        });

                    });

                    // Opens the poster's profile through GameUtil, using both user id and user
                    // code.
                    holder.getView(R.id.il_user).setOnClickListener(v -> {
                        GameUtil.getUserIndex(getContext(), item.getUser_id(), item.getUser_code());
                    });

                    // The game tag opens this wish's own game group room, not the home page's game
                    // group.
                    holder.getView(R.id.tv_game).setOnClickListener(v -> {
                        GameUtil.getGameRoom(getContext(), item.getGame_group_id());
                    });
                }
            };
            mWishAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RepeatClickUtil.isDoubleClick();
                }
            });
            rv_wish_content.setAdapter(mWishAdapter);
        }
        // Wish rows are loaded only when show_wish is "1". Otherwise the adapter keeps its
        // previous rows, but the list, title and header image are hidden.
        if (TextUtils.equals("1", indexBean.getShow_wish())) {
            tv_wish_title.setText(indexBean.getWish_name());
            ImageUtil.setImg(getContext(), iv_wish_img, indexBean.getWish_img());
            mWishAdapter.loadMoreData(indexBean.getWishList(), 0);
        }
        tv_wish_title.setVisibility(TextUtils.equals("1", indexBean.getShow_wish()) ? View.VISIBLE : View.GONE);
        // The visibility of iv_wish_img also drives the scroll listener in initListener, so hiding
        // it keeps the floating wish button hidden as well.
        iv_wish_img.setVisibility(TextUtils.equals("1", indexBean.getShow_wish()) ? View.VISIBLE : View.GONE);
        rv_wish_content.setVisibility(TextUtils.equals("1", indexBean.getShow_wish()) ? View.VISIBLE : View.GONE);
    }

    /**
     * 点击轮播图
     */
    public void clickBanner(CarouselBean bean) {
        // Way "2" with non-empty details opens the in-app detail screen with type "2", the
        // carousel name as title and the details as content. Way "3" with a non-empty url sends an
        // ACTION_VIEW intent for the parsed url. Any other combination does nothing.
        if (TextUtils.equals("2", bean.getCarousel_way()) && !TextUtils.isEmpty(bean.getCarousel_details())) {
            Intent intent = new Intent();
            intent.putExtra("type", "2");
            intent.putExtra("title", bean.getCarousel_name());
            intent.putExtra("content", bean.getCarousel_details());
            WebViewDetailsActivity.start(getContext(), intent);
        } else if (TextUtils.equals("3", bean.getCarousel_way()) && !TextUtils.isEmpty(bean.getCarousel_url())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(bean.getCarousel_url());
            intent.setData(content_url);
            getContext().startActivity(intent);
        }
    }

    /**
     * 展示心愿图片
     */
    private void loadingImg(SmartViewHolder holder, WishBean item, int position) {
        // Clearing the adapter first ensures a recycled row shows no images when this wish has
        // none or its value cannot be parsed.
        RecyclerView rvImgContent = holder.getView(R.id.rv_img_content);
        rvImgContent.setAdapter(null);

        String wishImg = item.getWish_img();
        // Strings shorter than 10 characters are skipped without parsing, and so are empty ones.
        if (!TextUtils.isEmpty(wishImg) && wishImg.length() >= 10) {
            List<ImgBean> imgList = null;
            // Content that does not parse as a JSON image list leaves the image grid empty.
            try {
                imgList = GsonUtils.fromJsonList(item.getWish_img(), ImgBean.class);
            } catch (Exception e) {
                // 非json数据
                return;
            }
            // An empty parsed list leaves the grid cleared, as it was just above.
            if (imgList.size() <= 0) return;
            RecyclerView.LayoutManager layoutManager;
            // The column count follows the image count: one image gives 1 column, two give 2,
            // three or more give 3.
            if (imgList.size() >= 3) {
                layoutManager = new GridLayoutManager(getContext(), 3);
            } else if (imgList.size() == 1) {
                layoutManager = new GridLayoutManager(getContext(), 1);
            } else {
                layoutManager = new GridLayoutManager(getContext(), 2);
            }
            rvImgContent.setLayoutManager(layoutManager);
            List<ImgBean> finalImgList = imgList;
            BaseRecyclerAdapter<ImgBean> imgAdapter = new BaseRecyclerAdapter<ImgBean>(R.layout.item_img) {
                @Override
                protected void onBindViewHolder(SmartViewHolder itemHolder, ImgBean model, int position1) {
                    // A single image is drawn in iv_wrap_img and otherwise in iv_img; the unused
                    // view is hidden, since the same item layout serves both cases.
                    if (finalImgList.size() == 1) {
                        itemHolder.image(getContext(), R.id.iv_wrap_img, model.getImg(), ScreenUtil.dip2px(8));
                        itemHolder.gone(R.id.iv_img);
                        itemHolder.visible(R.id.iv_wrap_img);
                    } else {
                        itemHolder.image(getContext(), R.id.iv_img, model.getImg(), ScreenUtil.dip2px(8));
                        itemHolder.gone(R.id.iv_wrap_img);
                        itemHolder.visible(R.id.iv_img);
                    }

                    // 设置间距
                    if (finalImgList.size() >= 3) {
                        // In the three-column case, padding follows the column: left (0,0,10,15),
                        // middle (5,0,5,15), right (10,0,0,15). Each gap between neighbours adds
                        // up to 15 (10+5 or 5+10), with 15 at the bottom of every cell.
                        int tag = position1 % 3;
                        if (tag == 0) {
                            // 左
                            itemHolder.setPadding(0, 0, 10, 15);
                        } else if (tag == 1) {
                            itemHolder.setPadding(5, 0, 5, 15);
                        } else if (tag == 2) {
                            // 右
                            itemHolder.setPadding(10, 0, 0, 15);
                        }
                    } else {
                        // With one or two images, even positions get right padding 15 and odd
                        // positions left padding 15, giving a 30 gap and no bottom padding. A
                        // single image at position 0 still gets its right padding.
                        if (position1 % 2 == 0) {
                            // 左
                            itemHolder.setPadding(0, 0, 15, 0);
                        } else {
                            // 右
                            itemHolder.setPadding(15, 0, 0, 0);
                        }
                    }
                }
            };
            rvImgContent.setAdapter(imgAdapter);
            imgAdapter.loadMoreData(imgList, 0);
            // The viewer list leaves out empty and literal "null" urls, so it can be shorter than
            // the adapter's list.
            List<String> listImg = new LinkedList<>();
            for (ImgBean imgBean : imgList) {
                if (TextUtils.isEmpty(imgBean.getImg()) || TextUtils.equals("null", imgBean.getImg())) continue;
                listImg.add(imgBean.getImg());
            }

            imgAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Converts the tapped grid position into an index in the shorter viewer list
                    // by counting the valid urls before it. Example: with [a, "null", c], tapping
                    // c (position 2) counts only a, so index 1 opens c.
                    int index = 0;
                    for (int i = 0; i < position; i++) {
                        String img = imgAdapter.get(i).getImg();
                        if (!TextUtils.isEmpty(img) && !TextUtils.equals("null", img)) {
                            index++;
                        }
                    }
                    ImageUtil.openBigImg(getContext(), listImg, index);
                }
            });
        }
    }

    /**
     * 设置助力用户头像
     */
    private void loadingUserImg(SmartViewHolder holder, WishBean item, int position) {
        // Shows the helper avatars in one horizontal row. A new adapter and layout manager are
        // created on every bind.
        RecyclerView rvUserContent = holder.getView(R.id.rv_assist_user);
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.HORIZONTAL, false);
        rvUserContent.setLayoutManager(layoutManager);

        BaseRecyclerAdapter userAdapter = new BaseRecyclerAdapter<UserInfoBean>(R.layout.item_wish_user) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder1, UserInfoBean model, int position) {
                // An empty user_img marks the trailing "more" cell, which shows a fixed icon
                // instead of a loaded avatar.
                if (TextUtils.isEmpty(model.getUser_img())) {
                    holder1.image(R.id.iv_user_img, com.obrerex.app.R.mipmap.ic_more_heng);
                } else {
                    holder1.imageYuan(getContext(), R.id.iv_user_img, model.getUser_img());
                }
                holder1.getView(R.id.iv_vip_img).setVisibility(TextUtils.isEmpty(model.getVip_img()) ? View.GONE : View.VISIBLE);
                holder1.image(getContext(), R.id.iv_vip_img, model.getVip_img());
            }
        };
        rvUserContent.setAdapter(userAdapter);
        List<UserInfoBean> assistList = item.getAssistList();
        List<UserInfoBean> userInfoList = new LinkedList<>();
        // More than four helpers shows the first three; four or fewer shows all of them. The
        // "more" cell is then always added. Example: 6 helpers give 3 avatars plus more; 4 helpers
        // give 4 avatars plus more.
        if (assistList.size() > 4) {
            for (int i = 0; i < 3; i++) {
                userInfoList.add(assistList.get(i));
            }
        } else {
            userInfoList.addAll(assistList);
        }
        UserInfoBean infoBean = new UserInfoBean();
        infoBean.setUser_img("");
        userInfoList.add(infoBean);
        userAdapter.loadMoreData(userInfoList, 0);
        // Tapping any cell, avatar or more, opens the same helper list dialog as the row's helper
        // area.
        userAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (RepeatClickUtil.isDoubleClick()) return;
                WishHelpNumDialog wishHelpNumDialog = new WishHelpNumDialog(getContext(), item);
                wishHelpNumDialog.show();
            }
        });
        // A positive count reads "等N人助力"; zero or less shows the plain count with "人助力".
        if (item.getAssist_num() > 0) {
            holder.text(R.id.tv_user_num, "等" + item.getAssist_num() + "人助力");
        } else {
            holder.text(R.id.tv_user_num, item.getAssist_num() + "人助力");
        }
    }

    /**
     * 设置点击icon
     */
    public void iconListener(View view, String actionUri) {
        view.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            switch (actionUri) {
                case "sign":
                    // 签到
                    initSign();
                    break;
                case "wishes":
                    // 许愿墙-添加
                    WishAddActivity.start(getContext());
                    break;
                case "vip":
                    // VIP
                    UserVipActivity.start(getContext());
                    break;
                case "help":
                    // 帮助
                    CommonProblemActivity.start(getContext(), "帮助中心");
                    break;
                case "achievement":
                    // 成就
                    UserAchievementActivity.start(getContext());
                    break;
                case "ranking":
                    // 排行榜
                    RankMainActivity.start(getContext());
                    break;
                case "ranking_pk":
                    // 排行榜-点击PK
                    RankPkActivity.start(getContext(), 0);
                    break;
                // Reads the explain text from homeIndexBean when tapped, not when wired, so it
                // reflects the latest successful load.
                case "explain":
                    // 说明
                    Intent intent = new Intent();
                    intent.putExtra("type", "2");
                    intent.putExtra("title", "说明");
                    intent.putExtra("content", homeIndexBean.getExplain());
                    WebViewDetailsActivity.start(getContext(), intent);
                    break;
                // Energy and recharge open the same wallet screen and differ only in the integer
                // passed, 1 or 0.
                case "energy":
                    // 钱包
                    UserCoinBagActivity.start(getContext(), 1);
                    break;
                case "recharge":
                    // 充值
                    UserCoinBagActivity.start(getContext(), 0);
                    break;

                /*************************** 首页icon ******************************/
                case "1":
                    // 好友
                    UserMyFriendActivity.start(getContext());
                    break;
                case "2":
                    // 动态
                    CommunityMainActivity.start(getContext());
                    break;
                case "3":
                    // 排行榜
                    RankMainActivity.start(getContext());
                    break;
                case "4":
                    // 每日任务
                    UserTaskActivity.start(getContext());
                    break;
                case "5":
                    // 经验
                    UserExperienceActivity.start(getContext(), "经验等级");
                    break;
                case "6":
                    // VIP
                    UserVipActivity.start(getContext());
                    break;
                case "7":
                    // 助手
                    AssistantActivity.start(getContext());
                    break;
                case "8":
                    // 客服
                    CustomerServiceActivity.start(getContext());
                    break;
            }
        });
    }

    /**
     * Sends the wish id, the chosen assist amount, the user id and IMEI. On success the server's
     * figures overwrite the row and the user's balances, and a UserEvent is posted so the header
     * redraws.
     */
    private void postAddWishAssist(String wishId, String num, int position) {
        OkHttpUtils.post().url("https://api.example/web/index_addWishAssist.do")
                .addParams("wish_id", wishId)
                .addParams("assist_num", num)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String content, String msg) {
                ToastHelper.showToast(msg);
                WishBean wishBean = GsonUtils.fromJson(content, WishBean.class);
                // Only the assist list, assist count and wish_num are copied into the existing row
                // object. notifyItemChanged then re-binds the row, which redraws the progress bar
                // and helper avatars.
                mWishAdapter.get(position).setAssistList(wishBean.getAssistList());
                mWishAdapter.get(position).setAssistnum(wishBean.getAssistnum());
                mWishAdapter.get(position).setWish_num(wishBean.getWish_num());
                mWishAdapter.notifyItemChanged(position);

                // The balances in the reply replace the cached ones, stored as strings to match
                // the header text views.
                UserInfoBean userInfoBean = UserInfoConfig.getInstance().getUserInfo();
                userInfoBean.setUser_cost(wishBean.getUser_cost() + "");
                userInfoBean.setUser_energy(wishBean.getUser_energy() + "");
                UserInfoConfig.getInstance().setUserInfo(userInfoBean);
                EventBus.getDefault().post(new UserEvent());
            }

            @Override
            public void onFailure(String errorMsg, String error) {
                // A failed assist only shows the message; the row and balances stay as they were.
                ToastHelper.showToast(errorMsg);
            }
        });
    }

    /**
     * Sends join_id with shield_type "3". The base-class loading indicator covers the request and
     * is dismissed in both callbacks.
     */
    private void postAddUserShield(String joinId, int position) {
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/web/community_addUserShield.do")
                .addParams("join_id", joinId)
                .addParams("shield_type", "3")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String content, String msg) {
                ToastHelper.showToast(msg);
                // Removes the row at the position captured when it was bound. On failure the list
                // is unchanged.
                mWishAdapter.remove(position);
                loadingUtil.dismissLoading();
            }

            @Override
            public void onFailure(String errorMsg, String error) {
                ToastHelper.showToast(errorMsg);
                loadingUtil.dismissLoading();
            }
        });
    }

    /**
     * Sends a report with report_type "3", the chosen reason and an empty image list "[]". Neither
     * callback touches the wish list.
     */
    private void postAddUserReport(String joinId, String reason) {
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://api.example/web/community_addUserReport.do")
                .addParams("report_type", "3")
                .addParams("report_join_id", joinId)
                .addParams("report_reason", reason)
                .addParams("report_img", "[]")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String content, String msg) {
                ToastHelper.showToast(msg);
                loadingUtil.dismissLoading();
            }

            @Override
            public void onFailure(String errorMsg, String error) {
                ToastHelper.showToast(errorMsg);
                loadingUtil.dismissLoading();
            }

        });
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so it can update views directly. It
     * redraws the header from the cached user info, which sign-in and assist update before
     * posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserEvent usEven) {
        initUserData();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * dataRunnable runs on that thread.
     */
    public final Handler handlers = new Handler();
    Runnable dataRunnable = new Runnable() {
        @Override
        public void run() {
            // The null check covers a run that happens before initView has created the dialog.
            if (null != loadDialog) {
                loadDialog.dismiss();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses the dialog and removes any pending dataRunnable, so a delayed dismiss cannot
        // fire after the view is gone.
        if (null != loadDialog) {
            loadDialog.dismiss();
        }
        handlers.removeCallbacks(dataRunnable);
    }
}
