/*
 * Game record screen built from the same class-list request as the game list. initData posts user
 * id and IMEI, then creates one GameLogFragment per returned class and binds them with the class
 * names to the tab layout. It reuses the game list layout, with a white tab bar and no listeners.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.GameLogFragment;
import com.flyco.tablayout.NewSlidingTabLayout;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.MyPagerAdapter;
import com.obrerex.app.bean.GameLogBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏记录
 */
public class GameLogActivity extends BaseActivity {
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Null until the request succeeds. It is then filled in the order of the class list.
     */
    private String[] mTitles;

    private ViewPager view_content;
    private NewSlidingTabLayout common_tab_layout;
    private MyPagerAdapter mAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, GameLogActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        // Shares the game list layout, which is why the pager and tab ids match those of
        // GameListActivity.
        return R.layout.activity_game_list;
    }

    @Override
    public void initView() {
        view_content = findViewById(R.id.vp_content);
        common_tab_layout = findViewById(R.id.tl_title);
        common_tab_layout.setBackgroundColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.white));
    }

    @Override
    public void initData() {
        OkHttpUtils
                .post()
                .url("https://api.example/PiPiGua_Web/mine_getUserMachineGame.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String json, String msg) {
                        GameLogBean.GameLogListGroup bean = GsonUtils.fromJson(json, GameLogBean.GameLogListGroup.class);
                        List<GameLogBean.GameLogGroup> list = bean.getClass_list();

                        // With 3 classes this makes 3 titles, and the loop adds 3 fragments at the
                        // same indexes.
                        mTitles = new String[list.size()];
                        for (int i = 0, len = list.size(); i < len; i++) {
                            mFragmentList.add(GameLogFragment.getInstance(list.get(i).getClass_id()));
                            mTitles[i] = list.get(i).getClass_name();
                        }

                        common_tab_layout.setViewPager(view_content, mTitles, GameLogActivity.this, mFragmentList);
                        // Keeps pages within four positions of the current one alive instead of
                        // destroying them.
                        view_content.setOffscreenPageLimit(4);
                    }

                    @Override
                    public void onFailure(String msg, String data) {
                        // On failure no tabs are built and mFragmentList stays empty.
                        ToastHelper.showToast(msg);
                    }
                });

        // Attached as soon as the request is sent, while the list is still empty. The success
        // callback fills the list and rebinds the pager through the tab layout.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        view_content.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {

    }
}
