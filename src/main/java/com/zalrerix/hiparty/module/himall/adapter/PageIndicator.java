/*
 * Page indicator contract that also hears ViewPager page changes: it attaches to a pager,
 * optionally at a start page, selects pages, forwards changes, and refreshes on data changes.
 */
package com.zalrerix.hiparty.module.himall.adapter;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
