/*
 * Stand-in for com.flyco.tablayout.NewSlidingTabLayout (not served by the registry): a small working
 * replacement of the members this app calls, built on flycoTabLayout's SlidingTabLayout. It adds the
 * setViewPager form that takes a FragmentManager (dialogs pass their child fragment manager) and
 * routes the FragmentActivity form through it. Tab titles come from the pager adapter, so an empty
 * list gives no tabs instead of an error.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class NewSlidingTabLayout extends SlidingTabLayout {

    public NewSlidingTabLayout(Context context) {
        super(context);
    }

    public NewSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        setViewPager(vp, titles, fa.getSupportFragmentManager(), fragments);
    }

    /**
     * One page per fragment; titles[i] names page i (missing titles show empty).
     */
    public void setViewPager(ViewPager vp, String[] titles, FragmentManager fm, ArrayList<Fragment> fragments) {
        vp.setAdapter(new TitledPagerAdapter(fm, fragments, titles));
        // getCurrentTab follows the pager from here on.
        setViewPager(vp);
    }

    private static class TitledPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        TitledPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles == null ? new String[0] : titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < titles.length ? titles[position] : "";
        }
    }
}
