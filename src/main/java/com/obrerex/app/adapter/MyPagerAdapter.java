/*
 * Feeds a ViewPager a fixed list of fragments through FragmentPagerAdapter, with optional tab
 * titles looked up by the same index.
 */
package com.obrerex.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Empty by default, so with the two-argument constructor every page title is "".
     */
    private String [] mTitles = new String[0];

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // Held by reference, so the caller's list and this adapter share their contents.
        this.mFragments = fragments;
    }

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }




    @Override
    public int getCount() {
        return mFragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title gives "" rather than an exception: 3 titles with 4 fragments leave page
        // 3 blank.
        if (mTitles.length<=position){
            return  "";
        }
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }


}
