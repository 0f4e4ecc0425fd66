/*
 * Game list screen whose tabs come from the server. initData requests the user's class list with
 * user id and IMEI, then creates one GameListFragment per class and binds them with the class
 * names to the tab layout. The refresh and start buttons forward to the fragment on the current
 * page. The more button opens GameListMoreDialog with itemMap, and the dialog's choices are
 * written back into itemMap as "1"/"0" flags, then applied to button visibility and to every
 * fragment through setUi. itemMap comes from outside through setSetMap, which also sets the
 * initial visibility of the three buttons.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.dialog.GameListMoreDialog;
import com.app.home.fragment.GameListFragment;
import com.flyco.tablayout.NewSlidingTabLayout;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.MyPagerAdapter;
import com.obrerex.app.bean.GameListBean;
import com.obrerex.app.bean.GameLogBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UtilMethod;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class GameListActivity extends BaseActivity {
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Assigned only in setSetMap. The more dialog and its submit callback read and write this same
     * object.
     */
    private GameListBean.GameMachineDataBean itemMap;

    private ViewPager view_content;
    private NewSlidingTabLayout common_tab_layout;
    private MyPagerAdapter mAdapter;
    private ImageView iv_game_start, iv_game_refresh, iv_more;

    public static void start(Context context) {
        Intent starter = new Intent(context, GameListActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_list;
    }

    @Override
    public void initView() {
        view_content = findViewById(R.id.vp_content);
        common_tab_layout = findViewById(R.id.tl_title);
        iv_game_refresh = findViewById(R.id.iv_game_refresh);
        iv_game_start = findViewById(R.id.iv_game_start);
        iv_more = findViewById(R.id.iv_more);

        // Made visible here by default. setSetMap may hide it later, depending on the server flag.
        iv_game_refresh.setVisibility(View.VISIBLE);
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
                        //成功
                        GameLogBean.GameLogListGroup bean = GsonUtils.fromJson(json, GameLogBean.GameLogListGroup.class);
                        List<GameLogBean.GameLogGroup> list = bean.getClass_list();

                        // Sized to the class list, so title i labels fragment i in mFragmentList.
                        String[] mTitles = new String[list.size()];
                        for (int i = 0, len = list.size(); i < len; i++) {
                            // Fragments are appended to the same list that the adapter created
                            // below already holds.
                            mFragmentList.add(GameListFragment.getInstance(list.get(i).getClass_id()));
                            mTitles[i] = list.get(i).getClass_name();
                        }

                        common_tab_layout.setViewPager(view_content, mTitles, GameListActivity.this, mFragmentList);
                        // Pages up to four positions from the current one are kept instead of
                        // being destroyed. With five or fewer classes, every page stays created.
                        view_content.setOffscreenPageLimit(4);
                    }

                    @Override
                    public void onFailure(String msg, String data) {
                        ToastHelper.showToast(msg);
                    }
                });

        // Runs right after the request is sent, before its callback. The adapter is therefore
        // attached while mFragmentList is still empty, and the callback fills the list later.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList);
        view_content.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        iv_game_refresh.setOnClickListener(view -> {
            // No fragments exist before the class list arrives, or when the server returns no
            // classes.
            if (mFragmentList.isEmpty()) return;
            // Relies on the pager index equalling the position in mFragmentList, which holds
            // because the pages were bound in list order.
            GameListFragment fragment = (GameListFragment) mFragmentList.get(view_content.getCurrentItem());
            fragment.getRefreshData();
        });

        iv_game_start.setOnClickListener(view -> {
            if (mFragmentList.isEmpty()) return;
            GameListFragment fragment = (GameListFragment) mFragmentList.get(view_content.getCurrentItem());
            fragment.getGameRoom();
        });
        iv_more.setOnClickListener(view -> {
            // Prevents a quick double tap from opening two dialogs.
            if (RepeatClickUtil.isDoubleClick()) return;
            GameListMoreDialog gameListMoreDialog = new GameListMoreDialog(mContext, itemMap);
            gameListMoreDialog.show();
            gameListMoreDialog.setOnGameListMoreDialogListener(new GameListMoreDialog.OnGameListMoreDialogImpl() {
                @Override
                public void onSubmit(boolean is_isShowGameListCollect, boolean is_isShowGameListImg, boolean is_IsShowGameListRefresh, boolean is_IsShowGameListRefast) {
                    // Booleans are stored as "1"/"0" strings, the same form setSetMap reads from
                    // the server bean. For example, true becomes "1".
                    itemMap.setIs_showgamelistcollect(is_isShowGameListCollect ? "1" : "0");
                    itemMap.setIs_showgamelistimg(is_isShowGameListImg ? "1" : "0");
                    itemMap.setIs_showgamelistrefresh(is_IsShowGameListRefresh ? "1" : "0");
                    itemMap.setIs_showgamelistrefast(is_IsShowGameListRefast ? "1" : "0");

                    // Only the start and refresh buttons are updated here. The more button keeps
                    // the visibility that setSetMap gave it.
                    UtilMethod.setViewVisibility(iv_game_start, itemMap.getIs_showgamelistrefast());
                    UtilMethod.setViewVisibility(iv_game_refresh, itemMap.getIs_showgamelistrefresh());

                    // Every fragment gets setUi, not just the visible one, so pages shown later
                    // already match the new settings.
                    for (int i = 0; i < mFragmentList.size(); i++) {
                        GameListFragment fragment = (GameListFragment) mFragmentList.get(i);
                        fragment.setUi(itemMap);
                    }
                }
            });
        });
    }


    /**
     * Stores the settings bean and applies its menu, start and refresh flags to the three buttons
     * through UtilMethod.setViewVisibility.
     */
    public void setSetMap(GameListBean.GameMachineDataBean itemMap) {
        this.itemMap = itemMap;

        UtilMethod.setViewVisibility(iv_more, itemMap.getIs_showgamelistmenu());
        UtilMethod.setViewVisibility(iv_game_start, this.itemMap.getIs_showgamelistrefast());
        UtilMethod.setViewVisibility(iv_game_refresh, this.itemMap.getIs_showgamelistrefresh());
    }

    /**
     * Last join state passed to setGameStartImg. Because it starts false, a first call with false
     * swaps nothing, while a first call with true swaps both icons.
     */
    private boolean is_start = false;

    //按状态切换开始、刷新按钮的背景图标，状态未变时不重复设置
    public void setGameStartImg(boolean is_isJoin) {
        // A background is swapped only when the state changed. Hidden buttons are updated too, so
        // a button shown later already has the current icon.
        if (is_start != is_isJoin) {
            UtilMethod.setViewBackground(iv_game_start, is_isJoin ? com.obrerex.app.R.mipmap.game_start_tou : com.obrerex.app.R.mipmap.game_start);
        }
        if (is_start != is_isJoin) {
            UtilMethod.setViewBackground(iv_game_refresh, is_isJoin ? com.obrerex.app.R.mipmap.game_refresh_tou : com.obrerex.app.R.mipmap.game_refresh);
        }
        is_start = is_isJoin;
    }
}
