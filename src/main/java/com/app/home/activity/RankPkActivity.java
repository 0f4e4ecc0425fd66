/*
 * Hosts a two-tab pager with a fixed RankPkFragment first and a RankPkMyFragment second, bound to
 * the tab layout in initView. The activity loads no data itself. The explain button calls
 * openExplain on the fragment of the selected tab.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.RankPkFragment;
import com.app.home.fragment.RankPkMyFragment;
import com.flyco.tablayout.NewSlidingTabLayout;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.util.ViewFindUtils;

import java.util.ArrayList;

/**
 * 功能描述：上榜PK
 */
public class RankPkActivity extends BaseActivity {

    private NewSlidingTabLayout common_tab_layout;
    private ViewPager view_content;
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String[] titleList = {"上榜PK", "我的上榜"};

    private ImageView iv_explain;

    /**
     * Stores the caller's value in the "data_type" extra.
     */
    public static void start(Context context, int data_type) {
        Intent intent = new Intent(context, RankPkActivity.class);
        intent.putExtra("data_type", data_type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rank_pk;
    }

    @Override
    public void initView() {
        iv_explain = findViewById(R.id.iv_explain);

        View decor = getWindow().getDecorView();
        view_content = (ViewPager) ViewFindUtils.find(decor, R.id.view_content);
        common_tab_layout = (NewSlidingTabLayout) ViewFindUtils.find(decor, R.id.common_tab_layout);

        // The add order fixes which tab holds which fragment. The explain click casts by tab index
        // and depends on this order.
        mFragmentList.add(RankPkFragment.getInstance());
        mFragmentList.add(RankPkMyFragment.getInstance());
        common_tab_layout.setViewPager(view_content, titleList, this, mFragmentList);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        iv_explain.setOnClickListener(view -> {
            if (common_tab_layout.getCurrentTab() == 0) {
                ((RankPkFragment) mFragmentList.get(common_tab_layout.getCurrentTab())).openExplain();
            } else {
                ((RankPkMyFragment) mFragmentList.get(common_tab_layout.getCurrentTab())).openExplain();
            }
        });

    }

}
