/*
 * Hosts two pager tabs, arcade and COIN, and a shared end button that asks the current tab's
 * fragment to post its data. set_page tracks the selected tab and is updated only in showIcon,
 * which runs on tab clicks and page swipes. btnBool stores one button-visibility flag per tab. The
 * fragments set these flags through btnVisibility, and the button always reflects the flag of the
 * selected tab.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.home.R;
import com.app.home.fragment.OperationArcadeFragment;
import com.app.home.fragment.OperationCoinFragment;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.MyPagerAdapter;
import com.obrerex.app.util.ViewFindUtils;

import java.util.ArrayList;

/**
 * 操作布局
 */
public class OperationActivity extends BaseActivity {
    private TextView tv_end;
    private ViewPager vp_content;

    private ArrayList<TextView> mTabView = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * One flag per tab, at the same index as mFragments. Both start false, so the button stays
     * hidden until a fragment turns its flag on.
     */
    private ArrayList<Boolean> btnBool = new ArrayList<>();
    /**
     * Index of the selected tab. It selects both the fragment the end button calls and the flag
     * that controls the button's visibility.
     */
    private int set_page = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, OperationActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_operation;
    }

    @Override
    public void initView() {
        setTitle("操作布局");
        tv_end = findViewById(com.obrerex.app.R.id.tv_end_add);
        vp_content = (ViewPager) ViewFindUtils.find(getWindow().getDecorView(), R.id.vp_content);
        mTabView.add(findViewById(R.id.tv_name1));
        mTabView.add(findViewById(R.id.tv_name2));
        //初始化fragment
        mFragments.add(OperationArcadeFragment.getInstance());
        mFragments.add(OperationCoinFragment.getInstance());
        btnBool.add(false);
        btnBool.add(false);


        vp_content.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));
        // With only two pages, a limit of 1 keeps both fragments alive, so the one not shown still
        // exists when btnVisibility or initPostData reaches it.
        vp_content.setOffscreenPageLimit(1);
    }

    @Override
    public void initData() {
        mTabView.get(0).setText("街机");
        mTabView.get(1).setText("COIN");
    }

    @Override
    public void initListener() {
        tv_end.setOnClickListener(v -> {
            // These casts depend on the order the fragments were added in: index 0 is
            // OperationArcadeFragment and index 1 is OperationCoinFragment.
            if (set_page == 0) {
                ((OperationArcadeFragment) mFragments.get(set_page)).initPostData();
            } else {
                ((OperationCoinFragment) mFragments.get(set_page)).initPostData();
            }
        });

        for (int i = 0; i < mTabView.size(); i++) {
            final int type = i;
            // A tab click moves the pager and restyles the tabs straight away, without waiting for
            // the page-change callback.
            mTabView.get(i).setOnClickListener((View v) -> {
                vp_content.setCurrentItem(type);
                showIcon(type);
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
    }

    /**
     * The selected tab is black, bold and 17, and the other is grey (color_666666), normal and 15.
     * The end button is then synced to the newly selected tab's flag.
     */
    private void showIcon(int pos) {
        //切换字体颜色
        set_page = pos;
        mTabView.get(0).setTextColor(ContextCompat.getColor(mContext, pos == 0 ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.color_666666));
        mTabView.get(1).setTextColor(ContextCompat.getColor(mContext, pos == 1 ? com.obrerex.app.R.color.black : com.obrerex.app.R.color.color_666666));

        mTabView.get(0).setTypeface(pos == 0 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        mTabView.get(1).setTypeface(pos == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        mTabView.get(0).setTextSize(pos == 0 ? 17 : 15);
        mTabView.get(1).setTextSize(pos == 1 ? 17 : 15);
        tv_end.setVisibility(btnBool.get(set_page) ? View.VISIBLE : View.GONE);
    }

    /**
     * pos is 1-based: 1 refers to the arcade tab and 2 to the COIN tab. If COIN calls (2, true)
     * while arcade is shown, the flag is stored but the button keeps following arcade until the
     * user switches tabs.
     */
    public void btnVisibility(int pos, boolean show) {
        //处理按钮显示
        btnBool.set(pos - 1, show);
        tv_end.setVisibility(btnBool.get(set_page) ? View.VISIBLE : View.GONE);
    }
}
