/*
 * Two-tab home screen. initView loads the click animation, initializes the cloud channel with the
 * user code, and sets up a pager holding HomeMainFragment and HomeMeFragment under two tab icons.
 * Tab taps and page swipes both pass through showIcon, which animates the selected icon and sets
 * the images of both icons. initData also sends a version check and may prompt an upgrade from the
 * failure payload. Back needs a second press within the RepeatClickUtil window to finish all
 * activities.
 */
package com.app.home.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.HomeMainFragment;
import com.app.home.fragment.HomeMeFragment;
import com.obrerex.app.BaseApplication;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.MyPagerAdapter;
import com.obrerex.app.bean.VersionBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.ActivityUtils;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.util.ViewFindUtils;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {
    /**
     * Icon i corresponds to pager page i, and showIcon relies on that pairing.
     */
    private ArrayList<ImageView> mTabView = new ArrayList<>();                                //tab的图标列表
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager vp_content;

    private Animation buttonClickAnimation;

    @Override
    public int getLayoutId() {
        isHomePage = true;
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        buttonClickAnimation = AnimationUtils.loadAnimation(mContext, com.obrerex.app.R.anim.btn_click);

        // Uses the user code from UserInfoConfig as the channel argument.
        BaseApplication.initCloudChannel(UserInfoConfig.getInstance().getUserCode());

        View rootView = getWindow().getDecorView();//activity根View
        vp_content = ViewFindUtils.find(rootView, R.id.vp_content);
        mTabView.add((ImageView) findViewById(R.id.iv_home_tab1));
        mTabView.add((ImageView) findViewById(R.id.iv_home_tab2));

        mFragments.add(HomeMainFragment.getInstance());
        mFragments.add(HomeMeFragment.getInstance());

        vp_content.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));
        // With only two pages, a limit of 1 keeps both fragments alive whichever page is shown.
        vp_content.setOffscreenPageLimit(1);
    }

    @Override
    public void initData() {
        // Sets the first tab's icons and animation explicitly, since the pager starts on page 0.
        showIcon(0);
        vp_content.setCurrentItem(0);

        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/login_version.do")
                .addParams("version_num", "1.2.4")
                .addParams("phoneSys", "android")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                    }

                    @Override
                    public void onFailure(String msg, String data) {
                        //返回数据含升级信息时，按需提示升级
                        if (data.indexOf("is_update") > -1) {
                            // Parsed only when the data string contains the is_update key.
                            VersionBean bean = GsonUtils.fromJson(data, VersionBean.class);
                            // A prompt needs both isUpdate equal to "1" and a non-empty download
                            // url. The message from the reply is passed as the prompt text.
                            if ("1".equals(bean.getIsUpdate()) && !TextUtils.isEmpty(bean.getVersion_url())) {
                                UtilMethod.AppUpdateTips(HomeActivity.this, msg, bean.getVersion_url());
                            }
                        }
                    }
                });
    }

    @Override
    public void initListener() {
        for (int i = 0; i < mTabView.size(); i++) {
            // Copied into an effectively final local so the lambda captures this tab's index.
            int flag = i;
            mTabView.get(i).setOnClickListener(view -> {
                vp_content.setCurrentItem(flag);
                // showIcon is called directly, so the icon also updates when the tapped tab is
                // already the current page.
                showIcon(flag);
            });
        }

        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIcon(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    //设置按钮图标显示
    private void showIcon(int flag) {
        // Flag 0 animates icon 0, and any other value animates icon 1. For example, flag 1
        // animates icon 1, gives icon 0 home_tab_game_false and gives icon 1 home_tab_me.
        if (flag == 0) {
            mTabView.get(flag).startAnimation(buttonClickAnimation);
        } else {
            mTabView.get(1).startAnimation(buttonClickAnimation);
        }
        mTabView.get(0).setImageResource(flag == 0 ? com.obrerex.app.R.mipmap.home_tab_game : com.obrerex.app.R.mipmap.home_tab_game_false);
        mTabView.get(1).setImageResource(flag == 1 ? com.obrerex.app.R.mipmap.home_tab_me : com.obrerex.app.R.mipmap.home_tab_me_false);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later calls to getIntent then return the newest intent instead of the one that first
        // started the activity.
        setIntent(intent);
    }

    //检测手机的返回事件，快速点击两次返回键 退出应用
    @Override
    public void onBackPressed() {
        // The first press only shows the toast. A second press that RepeatClickUtil counts as a
        // repeat within the 2000 argument finishes every activity tracked by ActivityUtils.
        if (RepeatClickUtil.isDoubleClick(2000)) {
            ActivityUtils.getInstance().finishAllActivity();
        } else {
            ToastHelper.showToast("再按一次退出APP");
        }
    }
}
