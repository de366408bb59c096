/*
 * Exercises a user's trend list against the server through two flows. In the first, one user posts
 * a trend and another opens that user's trend page, follows them, checks that the followed icon
 * replaces the follow label, opens the fans list and reopens the page to see the follow count rise
 * from 0 to 1. In the second, one user posts 17 trends, opens their space on the trend tab, loads
 * the second page through the list's more listener and checks that no trend repeats. It then
 * deletes the first row through its popup menu.
 */
package com.zalrerix.hiparty.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.Community.FollowMeActivity;
import com.zalrerix.hiparty.module.Community.adpater.CommunityBaseAdapter;
import com.zalrerix.hiparty.module.space.DongtaiActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TrendListTest extends ServerTest {

    @Test
    public void followsAUserOnceAndOpensTheirFans() {
        LoginResult.LoginUser bob = Calls.signUp(server, "13812300001", "Bob");
        Calls.trend("bob");
        Calls.signUp(server, "13812300002", "Amy");
        // The cast stores the extra as a long; an int extra would make the receiving getLongExtra
        // return its default instead of the id.
        Intent intent = new Intent().putExtra(DongtaiActivity.EXTRA_USER_ID, (long) bob.userId);
        final DongtaiActivity trends = Robolectric.buildActivity(DongtaiActivity.class, intent).setup().get();
        final View root = trends.getWindow().getDecorView();
        // Waiting for both the zero count and the one row means the follow click below acts on a
        // fully loaded page.
        StandInServer.waitFor(() -> "0".equals(Calls.text(root, R.id.tv_guanzhu_count)) && Calls.count(root, R.id.rl_list) == 1);

        root.findViewById(R.id.ll_guangzhu).performClick();
        StandInServer.waitFor(() -> root.findViewById(R.id.iv_yiguanzhu).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.tv_guanzhu).getVisibility());

        root.findViewById(R.id.ll_guangzhuta).performClick();
        Intent fans = shadowOf(trends).getNextStartedActivity();
        assertEquals(FollowMeActivity.class.getName(), fans.getComponent().getClassName());
        assertEquals("communityApp/followinfo/getUserFansList", fans.getStringExtra("followType"));
        assertEquals(bob.userId, fans.getLongExtra("userId", 0));
        // the follow shows in the counts when the list is opened again
        final View again = Robolectric.buildActivity(DongtaiActivity.class, intent).setup().get().getWindow().getDecorView();
        // A fresh activity rereads the counts from the server, so a count that was changed only
        // locally in the first page cannot pass here.
        StandInServer.waitFor(() -> "1".equals(Calls.text(again, R.id.tv_guanzhu_count)));
    }

    @Test
    public void myTrendsPageOnWithoutRepeatsAndOneIsDeleted() {
        LoginResult.LoginUser amy = Calls.signUp(server, "13812300003", "Amy");
        for (int i = 0; i < 17; i++) {
            Calls.trend("t" + i);
        }
        final SpaceActivity space = SpaceActivityTest.open(amy.userId);
        final View root = space.getWindow().getDecorView();
        StandInServer.waitFor(() -> Calls.text(root, R.id.tv_like_count) != null);
        root.findViewById(R.id.tv_tab_trend).performClick();
        // The first page holds 15 of the 17 trends; the other two arrive only with the more load.
        StandInServer.waitFor(() -> Calls.count(root, R.id.rl_list) == 15);

        OverlengthRecyclerView list = (OverlengthRecyclerView) root.findViewById(R.id.rl_list);
        ((OverlengthRecyclerView.MoreListener) ReflectionHelpers.getField(list, "moreListener")).onLoadingMore();
        // Waiting for any change from 15 and then asserting exactly 17 rows with 17 distinct ids
        // catches both a missing page and a page that repeats trends.
        StandInServer.waitFor(() -> Calls.count(root, R.id.rl_list) != 15);
        // This is the adapter's own list object, so the check after the delete below sees the
        // adapter's changes without fetching it again.
        List<TrendExInfo> shown = ReflectionHelpers.getField((CommunityBaseAdapter) list.getRecyclerViewAdapter(), "mTrendExInfoList");
        Set<Long> ids = new HashSet<>();
        for (TrendExInfo t : shown) {
            ids.add(t.trendId);
        }
        assertEquals(17, shown.size());
        assertEquals(17, ids.size());

        long first = shown.get(0).trendId;
        Calls.row(root, R.id.rl_list, 0).findViewById(R.id.ll_more).performClick();
        AdapterView<?> menu = Calls.listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Clicks the first entry of the most recent popup's list, which the test then confirms as
        // the delete.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Calls.confirm();
        // 16 rows means exactly one trend was removed, and the assert below checks it was the one
        // that was first.
        StandInServer.waitFor(() -> Calls.count(root, R.id.rl_list) == 16);
        assertNotEquals(first, (long) shown.get(0).trendId);
    }
}
