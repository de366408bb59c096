/*
 * Registers itself as the pager's page-change listener, redraws when a page is selected, and
 * forwards every pager event to an optional outside listener. The dot count is read from the
 * pager's adapter on each draw, so notifyDataSetChanged only has to invalidate. setViewPager must
 * be called before setCurrentItem, because setCurrentItem drives the pager directly.
 */
package com.zalrerix.hiparty.module.himall.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint paintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dots have a 4 dp radius at any screen density.
        radius = 4 * getResources().getDisplayMetrics().density;
        paintPage.setColor(Color.LTGRAY);
        paintFill.setColor(Color.DKGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        // The distance between dot centres is three radii, which leaves a gap of one radius
        // between neighbouring dots.
        float step = radius * 3;
        // Centres the row horizontally: with width 300 px, radius 8 px (so a step of 24 px) and 5
        // pages, x is (300 - 96) / 2 = 102, so the dots sit at 102 to 198 around the middle at
        // 150.
        float x = (getWidth() - step * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + step * i, y, radius, i == currentPage ? paintFill : paintPage);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Passing the same pager again returns early, so the indicator is never added twice as a
        // listener.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the previous pager so it stops delivering page events here.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // The pager must already be set. The indicator also updates its own page at once rather
        // than waiting for onPageSelected.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
