/*
 * Hosts a two-page ViewPager holding the cost and energy fragments, with two text tabs above it.
 * The starting page comes from the "data_type" extra. Tab clicks and swipes both go through
 * showIcon, which restyles the tabs and stores the index in icon_page. The header detail button
 * and log icon read icon_page, so they act on the page last selected. initData and initListener
 * use views that initView looks up, so they must run after it.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.UserCoinBagCostFragment;
import com.app.home.fragment.UserCoinBagEnergyFragment;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.MyPagerAdapter;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ViewFindUtils;

import java.util.ArrayList;

public class UserCoinBagActivity extends BaseActivity {

    private TextView tv_end_add;
    private ImageView iv_log;
    private ArrayList<TextView> mTabView = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ViewPager vp_content;
    /**
     * Index of the selected page: 0 for the cost fragment, 1 for the energy fragment. showIcon
     * keeps it current, and it is passed on to the detail and explain screens.
     */
    private int icon_page = 0;

    /**
     * Opens on page 0, the same as passing data_type 0 to the other overload.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, UserCoinBagActivity.class);
        intent.putExtra("data_type", 0);
        context.startActivity(intent);
    }
    public static void start(Context context,int data_type) {
        Intent intent = new Intent(context, UserCoinBagActivity.class);
        intent.putExtra("data_type", data_type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_operation;
    }

    @Override
    public void initView() {
        setTitle("我的币包");
        tv_end_add = findViewById(R.id.tv_end_add);
        tv_end_add.setVisibility(View.VISIBLE);
        tv_end_add.setTextColor(ContextCompat.getColor(mContext, com.obrerex.app.R.color.black));
        tv_end_add.setText("明细");
        iv_log = findViewById(R.id.iv_log);
        iv_log.setVisibility(View.VISIBLE);

        vp_content = (ViewPager) ViewFindUtils.find(getWindow().getDecorView(), R.id.vp_content);
        mTabView.add((TextView) findViewById(R.id.tv_name1));
        mTabView.add((TextView) findViewById(R.id.tv_name2));

        // The order here fixes the index mapping that showIcon, openExplain and the data_type
        // extra rely on: index 0 is cost, index 1 is energy.
        mFragments.add(UserCoinBagCostFragment.getInstance());
        mFragments.add(UserCoinBagEnergyFragment.getInstance());

        vp_content.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));
        // With only two pages, a limit of one keeps both fragments alive, so switching back does
        // not rebuild either one.
        vp_content.setOffscreenPageLimit(1);
    }

    @Override
    public void initData() {
        // A missing extra falls back to page 0. showIcon is called directly so the tabs match the
        // start page without depending on the page-change listener.
        icon_page = getIntent().getIntExtra("data_type", 0);
        showIcon(icon_page);
        vp_content.setCurrentItem(icon_page);
    }

    @Override
    public void initListener() {
        for (int i = 0; i < mTabView.size(); i++) {
            int finalI = i;
            // finalI captures the loop index because the lambda needs an effectively final value.
            mTabView.get(i).setOnClickListener(view -> {
                vp_content.setCurrentItem(finalI);
                showIcon(finalI);
            });
        }
        // Swipes land here. Calling showIcon in onPageSelected keeps icon_page in step with the
        // visible page whether the user swiped or tapped a tab.
        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                showIcon(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        tv_end_add.setOnClickListener(view -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            // Passes the current page index so the detail screen matches the selected tab.
            UserMoneyActivity.start(mContext,icon_page);
        });

        iv_log.setOnClickListener(view -> {
            openExplain(icon_page);
        });

    }

    /**
     * Styles one tab as selected (black, bold, size 17) and the other as unselected (grey, normal,
     * size 15). For example, type 1 gives tv_name2 the selected look. A value other than 0 or 1
     * leaves both tabs unselected.
     */
    private void showIcon(int type) {
        icon_page = type;
        mTabView.get(0).setTextColor(ContextCompat.getColor(mContext, type == 0 ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.color_666666));
        mTabView.get(1).setTextColor(ContextCompat.getColor(mContext, type == 1 ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.color_666666));
        mTabView.get(0).setTypeface(type == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTabView.get(1).setTypeface(type == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTabView.get(0).setTextSize(type == 0 ? 17 : 15);
        mTabView.get(1).setTextSize(type == 1 ? 17 : 15);
    }

    /**
     * Builds the explain screen's intent from the fragment at index type. Type 0 reads the cost
     * fragment's text, and any other value is cast to the energy fragment. A repeat click returns
     * without opening anything.
     */
    public void openExplain(int type) {
        if (RepeatClickUtil.isDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("type", "2");
        intent.putExtra("title", "说明");
        if (type == 0) {
            intent.putExtra("content", ((UserCoinBagCostFragment) mFragments.get(type)).getExplain());
        } else {
            intent.putExtra("content", ((UserCoinBagEnergyFragment) mFragments.get(type)).getExplain());
        }
        WebViewDetailsActivity.start(mContext, intent);
    }
}
