/*
 * A Handler on the creating thread reposts one Runnable. Each run advances the page by one,
 * wrapping back to the start, and then schedules itself again. startAutoScroll and stopAutoScroll
 * set the autoScroll flag and add or remove that posting. Detaching only drops the pending post
 * and leaves the flag set, so reattaching restarts the scrolling.
 */
package com.zalrerix.hiparty.module.Advertisement;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that moves to the next page every interval ms, back to the first after the last.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Delay in ms. A change takes effect from the next time the runnable is posted.
     */
    private long interval = 5000;
    private boolean autoScroll;
    private final Handler handler = new Handler();
    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // The runnable reposts even with no adapter or a single page, so scrolling begins once
            // more pages exist. With 3 pages, page 2 moves to (2+1)%3 = 0.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Removing any pending post first keeps a second start from queuing a second runnable,
        // which would double the paging rate.
        stopAutoScroll();
        autoScroll = true;
        handler.postDelayed(scroll, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scroll);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag survives detaching, so only a pager that was scrolling resumes here.
        if (autoScroll) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scroll);
        super.onDetachedFromWindow();
    }
}
