/*
 * Shows a two-tab detail screen in which each tab is a UserMoneyFragment created with type 1 or 2,
 * with the tab labels kept in step with the pager. Tab clicks and swipes both reach showIcon,
 * which restyles the labels. The page_type extra chooses which tab opens first.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.UserMoneyFragment;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.MyPagerAdapter;
import com.obrerex.app.util.ViewFindUtils;

import java.util.ArrayList;

public class UserMoneyActivity extends BaseActivity {
    /**
     * page_type is a zero-based tab index, not the fragment type: 0 opens the type-1 fragment and
     * 1 opens the type-2 fragment.
     */
    public static void start(Context context, int page_type) {
        Intent intent = new Intent(context, UserMoneyActivity.class);
        intent.putExtra("page_type", page_type);
        context.startActivity(intent);
    }

    private ViewPager vp_content;
    private ArrayList<TextView> mTabView = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_operation;
    }

    @Override
    public void initView() {
        setTitle("明细");
        vp_content = ViewFindUtils.find(getWindow().getDecorView(), R.id.vp_content);
        mTabView.add(findViewById(R.id.tv_name1));
        mTabView.add(findViewById(R.id.tv_name2));

        mFragments.add(UserMoneyFragment.getInstance(1));
        mFragments.add(UserMoneyFragment.getInstance(2));

        vp_content.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));
        // With only two pages, a limit of 1 keeps both fragments alive.
        vp_content.setOffscreenPageLimit(1);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        for (int i = 0; i < mTabView.size(); i++) {
            final int page = i;
            // Selecting the other page also fires onPageSelected, so showIcon may run twice with
            // the same index; the direct call still covers a tap on the page that is already
            // showing.
            mTabView.get(i).setOnClickListener(v -> {
                vp_content.setCurrentItem(page);
                showIcon(page);
            });
        }

        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showIcon(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Runs after the page listener is registered, so opening on page 1 fires onPageSelected
        // and styles the tabs; a missing extra defaults to page 0.
        vp_content.setCurrentItem(getIntent().getIntExtra("page_type", 0));
    }

    /**
     * The label at index page turns black, bold and 17sp, and the other turns grey, regular and
     * 15sp; for page 1, tv_name2 is the one highlighted.
     */
    private void showIcon(int page) {
        mTabView.get(0).setTextColor(ContextCompat.getColor(mContext,
                page == 0 ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.color_666666));
        mTabView.get(1).setTextColor(ContextCompat.getColor(mContext,
                page == 1 ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.color_666666));


        mTabView.get(0).setTypeface(page == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTabView.get(1).setTypeface(page == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);


        mTabView.get(0).setTextSize(page == 0 ? 17 : 15);
        mTabView.get(1).setTextSize(page == 1 ? 17 : 15);

    }
}
