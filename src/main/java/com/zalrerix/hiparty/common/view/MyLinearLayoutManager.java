package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager that keeps the total distance the list has scrolled.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private int scrollY;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scrollY += scrolled;
        return scrolled;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (findFirstCompletelyVisibleItemPosition() == 0) {
            scrollY = 0;
        }
    }

    /**
     * How far the list is scrolled from its top: exact while the first row is laid out (rows may
     * change height after they are drawn), else the sum of the scrolls.
     */
    public int getScrollY() {
        android.view.View first = findViewByPosition(0);
        if (first != null) {
            scrollY = getPaddingTop() - getDecoratedTop(first);
        }
        return scrollY;
    }
}
