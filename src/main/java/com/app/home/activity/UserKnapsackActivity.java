/*
 * Shows a backpack screen with three swipeable pages, each backed by a fragment, and a row of
 * three tab labels kept in step with the pager. Tab clicks and swipes both funnel into showIcon,
 * which restyles the labels and records the current index in pageNum. The info icon reads pageNum
 * to fetch that page's explanation text from the matching fragment and opens it in a web detail
 * screen. initView must run before initListener, because the listeners are attached to the views
 * and lists it fills.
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
import com.app.home.fragment.UserKnapsackAllCardFragment;
import com.app.home.fragment.UserKnapsackCardFragment;
import com.app.home.fragment.UserKnapsackGiftFragment;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.MyPagerAdapter;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ViewFindUtils;

import java.util.ArrayList;

/**
 * 我的背包
 */
public class UserKnapsackActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, UserKnapsackActivity.class);
        context.startActivity(intent);
    }

    /**
     * Info icon that opens the explanation for whichever page is currently shown.
     */
    private ImageView iv_log;

    private ViewPager vp_content;
    /**
     * Tab labels in the same order as mFragments, so index i in one list matches index i in the
     * other.
     */
    private ArrayList<TextView> mTabView = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index of the selected page, written only by showIcon; it starts at 0, matching the pager's
     * first page.
     */
    private int pageNum = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_knapsack;
    }

    @Override
    public void initView() {
        setTitle("我的背包");

        iv_log = findViewById(R.id.iv_log);
        iv_log.setVisibility(View.VISIBLE);


        vp_content = ViewFindUtils.find(getWindow().getDecorView(), R.id.vp_content);
        mTabView.add(findViewById(R.id.tv_name1));
        mTabView.add(findViewById(R.id.tv_name2));
        mTabView.add(findViewById(R.id.tv_name3));

        // The order here matters: openExplain casts by index, expecting the card fragment at 0,
        // the gift fragment at 1 and the all-card fragment at 2.
        mFragments.add(UserKnapsackCardFragment.getInstance());
        mFragments.add(UserKnapsackGiftFragment.getInstance());
        mFragments.add(UserKnapsackAllCardFragment.getInstance());

        vp_content.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));
        // A limit of 2 pages on each side of the current one keeps all three fragments alive while
        // switching, so none is torn down and rebuilt.
        vp_content.setOffscreenPageLimit(2);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        for (int i = 0; i < mTabView.size(); i++) {
            final int page = i;
            // Each listener captures its own final copy of the index, since the loop variable
            // cannot be used inside the lambda.
            mTabView.get(i).setOnClickListener(v -> {
                // Moving to a different page also fires onPageSelected below, so showIcon then
                // runs twice with the same index; the direct call still restyles the tabs when the
                // tapped page is already current and no page event fires.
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

        iv_log.setOnClickListener(v -> {
            openExplain();
        });
    }

    /**
     * Highlights the label at index page in black, bold and 17sp and sets the other two to grey,
     * regular and 15sp, then stores the index. Only indices 0 to 2 exist; for example, page 1
     * bolds the second label and dims the first and third.
     */
    private void showIcon(int page) {
        mTabView.get(0).setTextColor(ContextCompat.getColor(mContext,
                page == 0 ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.color_666666));
        mTabView.get(1).setTextColor(ContextCompat.getColor(mContext,
                page == 1 ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.color_666666));
        mTabView.get(2).setTextColor(ContextCompat.getColor(mContext,
                page == 2 ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.color_666666));

        mTabView.get(0).setTypeface(page == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTabView.get(1).setTypeface(page == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTabView.get(2).setTypeface(page == 2 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        mTabView.get(0).setTextSize(page == 0 ? 17 : 15);
        mTabView.get(1).setTextSize(page == 1 ? 17 : 15);
        mTabView.get(2).setTextSize(page == 2 ? 17 : 15);

        pageNum = page;
    }

    public void openExplain() {
        // Drops rapid repeat taps so that only one detail screen opens.
        if (RepeatClickUtil.isDoubleClick())
            return;

        Intent intent = new Intent();
        intent.putExtra("type", "2");
        intent.putExtra("title", "说明");
        // Any value other than 0 or 1 falls into the last branch, so pageNum 2 reads the
        // explanation from the third fragment.
        if (pageNum == 0) {
            intent.putExtra("content", ((UserKnapsackCardFragment) mFragments.get(pageNum)).getExplain());
        } else if (pageNum == 1) {
            intent.putExtra("content", ((UserKnapsackGiftFragment) mFragments.get(pageNum)).getExplain());
        } else {
            intent.putExtra("content", ((UserKnapsackAllCardFragment) mFragments.get(pageNum)).getExplain());
        }
        WebViewDetailsActivity.start(mContext, intent);
    }
}
