package com.zalrerix.hiparty.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.base.FragmentActivityBase;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.TabView;
import com.zalrerix.hiparty.module.html5.h5Util.photo.BarPhotoListActivity;
import com.zalrerix.hiparty.module.Community.SquareCommunityFragment;
import com.zalrerix.hiparty.module.shop.MyGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Pull-to-refresh and load-more lists, and the tab pager. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends ServerTest {

    @Test
    public void pullDownRefreshesAndPushUpAtTheEndLoadsMore() {
        ArrayList<String> photos = new ArrayList<>(Arrays.asList("a.jpg", "b.jpg", "c.jpg", "d.jpg"));
        Intent intent = new Intent().putExtra(BarPhotoListActivity.BARLIST, photos).putExtra(BarPhotoListActivity.BARNAME, "Bar");
        BarPhotoListActivity activity = Robolectric.buildActivity(BarPhotoListActivity.class, intent).setup().get();
        MyRecyclerView list = (MyRecyclerView) activity.findViewById(R.id.rl_photo);
        final List<String> calls = new ArrayList<>();
        // Refresh and load-more are switched on, and both listeners set, before any gesture.
        list.setOnRefreshEnable(true);
        list.setOnMoreEnable(true);
        list.setOnRefreshedListener(new MyRecyclerView.RefreshListener() {
            @Override
            public void onRefreshed() {
                calls.add("refresh");
            }
        });
        list.setOnMoreListener(new MyRecyclerView.MoreListener() {
            @Override
            public void onLoadingMore() {
                calls.add("more");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.myRecyclerView);
        assertEquals(4, recycler.getChildCount());
        LinearLayout header = (LinearLayout) list.findViewById(R.id.headerView);
        assertTrue(header.getPaddingBottom() < 0);
        // Down at y 10, then moves to 30 and 420: a 410-pixel downward pull that opens the header
        // fully and fires the refresh listener.
        drag(recycler, 10, 30, 420);
        assertEquals(0, header.getPaddingBottom());
        // Completing the refresh folds the header back to a negative padding.
        list.setRefreshComplete();
        assertTrue(header.getPaddingBottom() < 0);
        // Down at 300, then up through 280 to 120: an upward drag of 180 pixels on this short
        // list, which fires load more.
        drag(recycler, 300, 280, 120);
        assertEquals("[refresh, more]", calls.toString());
        // a short pull neither refreshes nor loads
        list.setMoreLoadingComplete();
        // Load state was reset just before, so a pending load cannot be what keeps the count at
        // two; 10 to 60 is only a 50-pixel pull.
        drag(recycler, 10, 30, 60);
        assertEquals(2, calls.size());
    }

    /**
     * Sends one gesture, all at x 100: a down at the first y, a move for each later y spaced 10 ms
     * apart, and an up at the last y 100 ms after the down. It then drains the looper so the list
     * reacts.
     */
    private static void drag(RecyclerView view, float... ys) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An empty subclass that Robolectric can launch as a host with FragmentActivityBase's
     * behaviour, such as forwardAdd.
     */
    public static class Host extends FragmentActivityBase {
    }

    @Test
    public void communityListPullsToRefreshThroughTheServer() {
        StandInServer.signUp(server, "13800000702", "abc12345", "Feed");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SquareCommunityFragment feed = new SquareCommunityFragment();
        host.forwardAdd(feed);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = (RecyclerView) feed.getView().findViewById(R.id.myRecyclerView);
        final LinearLayout header = (LinearLayout) feed.getView().findViewById(R.id.headerView);
        // Waits through the server round trip until the feed holds rows, before pulling.
        StandInServer.waitFor(() -> recycler.getAdapter().getItemCount() > 0);
        drag(recycler, 10, 30, 420);
        // the header's refresh animation starts, and the server's answer folds the header away
        assertTrue(feed.getView().findViewById(R.id.headerViewImg).getBackground() instanceof AnimationDrawable);
        // The header folds only when the server answers, so this waits rather than asserting at
        // once.
        StandInServer.waitFor(() -> header.getPaddingBottom() < 0);
        assertNull(host.findViewById(R.id.banner_tips));
    }

    @Test
    public void tappingATabTitleTurnsThePager() {
        StandInServer.signUp(server, "13800000701", "abc12345", "Tab");
        MyGiftActivity activity = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabView tabs = (TabView) activity.findViewById(R.id.my_gift_view);
        ViewPager pager = tabs.getViewPager();
        assertEquals(3, pager.getAdapter().getCount());
        // Title children 0 and 2 are the first and second tabs, so another child sits between
        // titles; tab 2's text is the sent_out string.
        TextView second = (TextView) tabs.tab_view_title.getChildAt(2).findViewById(R.id.title_value);
        TextView first = (TextView) tabs.tab_view_title.getChildAt(0).findViewById(R.id.title_value);
        assertEquals(activity.getString(R.string.sent_out), second.getText().toString());
        int selected = activity.getResources().getColor(R.color.black_1);
        assertEquals(selected, first.getCurrentTextColor());
        tabs.tab_view_title.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the second title turns the pager to page 1 and moves the selected colour from
        // the first title to it.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, second.getCurrentTextColor());
        assertTrue(first.getCurrentTextColor() != selected);
    }
}
