/*
 * Feeds a ViewPager from the given TabBaseFragment list: page i is list item i, and the page count
 * is the list size.
 */
package com.zalrerix.hiparty.module.shop.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a TabView: one fragment per tab, in list order.
 */
public class TabViewAdapter extends FragmentPagerAdapter {
    /**
     * Kept as given, not copied, so later changes to the list affect the pages.
     */
    private List<TabBaseFragment> fragments;

    public TabViewAdapter(FragmentManager fm, List<TabBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
