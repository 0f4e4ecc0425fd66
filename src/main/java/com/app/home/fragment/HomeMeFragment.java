/*
 * Builds the personal-centre screen from one server request: a user header, a one-column top menu
 * and a three-column tile menu. initData merges the returned user fields into the stored
 * UserInfoBean and saves it. It then redraws the header through loadingUser and fills both menus;
 * pull-to-refresh repeats the same request. loadingUser reads only stored user info, so it also
 * runs when a UserEvent arrives. Every tappable item, including the header and the settings icon,
 * goes through iconListener, which maps an id string to the screen to open.
 */
package com.app.home.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.activity.CommonProblemActivity;
import com.app.home.activity.GameLogActivity;
import com.app.home.activity.SetUpActivity;
import com.app.home.activity.ShopActivity;
import com.app.home.activity.UserAchievementActivity;
import com.app.home.activity.UserCoinBagActivity;
import com.app.home.activity.UserExclusiveActivity;
import com.app.home.activity.UserExperienceActivity;
import com.app.home.activity.UserIndexDataActivity;
import com.app.home.activity.UserKnapsackActivity;
import com.app.home.activity.UserTaskActivity;
import com.app.home.activity.UserVipActivity;
import com.app.home.bean.HomeIndexBean;
import com.app.home.bean.UserInfoPersonalBean;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.fragment.BaseFragment;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMeFragment extends BaseFragment {

    private ConstraintLayout cl_user;
    private ImageView iv_user_img;
    private ImageView iv_appellation_img;
    private ImageView iv_vip_img;
    private ImageView iv_experience_img;

    private TextView tv_user_nickname;
    private TextView tv_user_code;

    private TextView tv_user_autograph;
    private TextView tv_privilege_time;

    private ImageView iv_setup;

    private RecyclerView rv_top_icon;
    private BaseRecyclerAdapter<HomeIndexBean.IconBean> mTopIconAdapter;
    private GridLayoutManager topIconGridLayoutManager;

    private RecyclerView rv_down_icon;
    private GridLayoutManager downIconGridLayoutManager;

    private BaseRecyclerAdapter<HomeIndexBean.IconBean> mDownIconAdapter;

    private SmartRefreshLayout mRefreshLayout;


    /**
     * Takes no arguments; all content comes from the network request in initData.
     */
    public static HomeMeFragment getInstance() {
        HomeMeFragment fragment = new HomeMeFragment();
        return fragment;
    }


    @Override
    public int getLayoutId() {
        // Sets the base class's isRegisterEventBus flag, which this fragment needs for its
        // @Subscribe handler onGetMessage.
        isRegisterEventBus = true;
        return R.layout.fragment_me_main;
    }

    @Override
    public void initView() {
        // Only header views and the refresh layout are found here. The two menu lists are created
        // later, on the first successful response.
        mRefreshLayout = ftView.findViewById(R.id.mRefreshLayout);


        iv_setup = ftView.findViewById(R.id.iv_setup);

        iv_user_img = ftView.findViewById(R.id.iv_user_img);
        iv_appellation_img = ftView.findViewById(R.id.iv_appellation_img);
        iv_vip_img = ftView.findViewById(R.id.iv_vip_img);
        iv_experience_img = ftView.findViewById(R.id.iv_experience_img);
        tv_user_nickname = ftView.findViewById(R.id.tv_user_nickname);
        tv_user_code = ftView.findViewById(R.id.tv_user_code);
        tv_user_autograph = ftView.findViewById(R.id.tv_user_autograph);
        tv_privilege_time = ftView.findViewById(R.id.tv_privilege_time);

        cl_user = ftView.findViewById(R.id.cl_user);

    }

    @Override
    public void initData() {

        OkHttpUtils.post().url("https://api.example/PiPiGua_Web/mine_getPersonalCenter.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {

            @Override
            public void onSuccess(String successData, String msg) {
                UserInfoPersonalBean personalBean = GsonUtils.fromJson(successData, UserInfoPersonalBean.class);

                // The response's user data is merged into the stored bean with putAll. The merged
                // bean is saved before loadingUser runs, because loadingUser reads from
                // UserInfoConfig rather than from the response.
                UserInfoBean oldUserInfo = UserInfoConfig.getInstance().getUserInfo();
                oldUserInfo.putAll(personalBean.getUser());

                UserInfoConfig.getInstance().setUserInfo(oldUserInfo);
                loadingUser();
                initTopIcon(personalBean);
                initDownIcon(personalBean);

                // The settings icon image also comes from this response, so it stays unset until
                // the first success.
                ImageUtil.setImg(getContext(), iv_setup, personalBean.getSet_img());

                // The refresh is finished on both success and failure, so the pull-to-refresh
                // spinner always stops.
                mRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Redraws the header from stored user info only, with no network call. Each badge image is
     * hidden when its URL is empty and shown otherwise.
     */
    public void loadingUser() {
        UserInfoBean oldUserInfo = UserInfoConfig.getInstance().getUserInfo();

        iv_appellation_img.setVisibility(TextUtils.isEmpty(oldUserInfo.getAppellation_wear_logo()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(getContext(), iv_appellation_img, oldUserInfo.getAppellation_wear_logo());

        iv_vip_img.setVisibility(TextUtils.isEmpty(oldUserInfo.getVip_img()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(getContext(), iv_vip_img, oldUserInfo.getVip_img());

        iv_experience_img.setVisibility(TextUtils.isEmpty(oldUserInfo.getExperience_level_logo()) ? View.GONE : View.VISIBLE);
        ImageUtil.setImg(getContext(), iv_experience_img, oldUserInfo.getExperience_level_logo());


        ImageUtil.setImgBai(getContext(), iv_user_img, oldUserInfo.getUser_img());
        tv_user_nickname.setText(UserInfoConfig.getInstance().getUserInfo().getUser_nickname());
        // The VIP badge and the nickname colour share one condition: the nickname is yellow when a
        // VIP image exists and black otherwise.
        tv_user_nickname.setTextColor(ContextCompat.getColor(getContext(), TextUtils.isEmpty(oldUserInfo.getVip_img()) ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.yellow));
        tv_user_code.setText("ID：" + oldUserInfo.getUser_code());
        // When the signature is empty, a fixed placeholder message is shown instead.
        tv_user_autograph.setText(!TextUtils.isEmpty(oldUserInfo.getUser_autograph()) ? oldUserInfo.getUser_autograph() : "主人很懒，什么都没留下…");

        // The privilege time is visible only when is_vip equals 1, but its text is set in every
        // case.
        tv_privilege_time.setVisibility(oldUserInfo.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
        tv_privilege_time.setText(oldUserInfo.getVip_overdue());


    }

    /**
     * The list and adapter are created only on the first call, while rv_top_icon is still null.
     * Later refreshes reuse them and just reload the menu data.
     */
    private void initTopIcon(UserInfoPersonalBean personalBean) {
        if (rv_top_icon == null) {
            rv_top_icon = ftView.findViewById(R.id.rv_top_icon);
            topIconGridLayoutManager = new GridLayoutManager(getContext(), 1);
            rv_top_icon.setLayoutManager(topIconGridLayoutManager);
            rv_top_icon.setAdapter(mTopIconAdapter = new BaseRecyclerAdapter<HomeIndexBean.IconBean>(R.layout.item_user_group) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, HomeIndexBean.IconBean model, int position) {
                    holder.image(getContext(), R.id.iv_icon, model.getIcon_img());
                    holder.text(R.id.tv_name, model.getIcon_name());
                    // The red marker shows only when is_red is positive; zero or negative values
                    // hide it.
                    holder.getView(R.id.tv_red).setVisibility(model.getIs_red() <= 0 ? View.GONE : View.VISIBLE);

                    iconListener(holder.itemView, model.getIcon_id());

                }
            });
        }

        // Page index 0 is passed on every call, since the menu always arrives as one complete
        // list.
        mTopIconAdapter.loadMoreData(personalBean.getMenu_list(), 0);
    }

    /**
     * Same lazy setup as initTopIcon, but with a three-column grid and a different item layout.
     */
    private void initDownIcon(UserInfoPersonalBean personalBean) {

        if (rv_down_icon == null) {
            rv_down_icon = ftView.findViewById(R.id.rv_down_icon);
            downIconGridLayoutManager = new GridLayoutManager(getContext(), 3);
            rv_down_icon.setLayoutManager(downIconGridLayoutManager);
            rv_down_icon.setAdapter(mDownIconAdapter = new BaseRecyclerAdapter<HomeIndexBean.IconBean>(R.layout.item_home_icon) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, HomeIndexBean.IconBean model, int position) {
                    holder.image(getContext(), R.id.iv_icon, model.getIcon_img());
                    holder.text(R.id.tv_name, model.getIcon_name());
                    holder.getView(R.id.tv_dot).setVisibility(model.getIs_red() <= 0 ? View.GONE : View.VISIBLE);
                    // v_top shows for positions above 2, which is every item after the first row
                    // of three. For example, position 3 begins the second row and shows it.
                    holder.getView(R.id.v_top).setVisibility(position > 2 ? View.VISIBLE : View.GONE);
                    // The listener is set again on every bind, so a recycled view opens the screen
                    // for its current icon id.
                    iconListener(holder.itemView, model.getIcon_id());

                }
            });
        }

        mDownIconAdapter.loadMoreData(personalBean.getTile_menu_list(), 0);
    }

    @Override
    public void initListener() {
        // The header and the settings icon use fixed ids "user" and "set" instead of
        // server-supplied ones.
        iconListener(cl_user, "user");
        iconListener(iv_setup, "set");

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    /**
     * Runs on the main thread so it can touch views. It re-reads the stored user info without a
     * new request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserEvent event) {
        loadingUser();
    }


    /**
     * Replaces any earlier click listener on the view. Ids are compared as strings after the
     * repeated-tap check, and an id with no matching case does nothing.
     */
    public void iconListener(View view, String icon_id) {
        view.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            switch (icon_id) {
                case "17":

                    UserCoinBagActivity.start(getContext());
                    break;
                case "18":
                    UserKnapsackActivity.start(getContext());
                    break;
                case "27":
                    ShopActivity.start(getContext());
                    break;
                case "19":

                    // Passes the stored user id of the signed-in user and true.
                    UserIndexDataActivity.start(getContext(), UserInfoConfig.getInstance().getUserId(), true);
                    break;
                case "20":
                    UserAchievementActivity.start(getContext());
                    break;
                case "21":
                    UserExperienceActivity.start(getContext(),"经验等级");
                    break;
                case "22":
                    UserTaskActivity.start(getContext());
                    break;
                case "23":
                    UserVipActivity.start(getContext());
                    break;
                case "26":
                    UserExclusiveActivity.start(getContext());
                    break;
                case "24":
                    GameLogActivity.start(getContext());
                    break;
                case "25":
                    CommonProblemActivity.start(getContext(),"帮助中心");
                    break;
                case "set":
                    SetUpActivity.start(getContext());
                    break;
                default:

                    break;
            }

        });
    }

}
