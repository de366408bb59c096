/*
 * Seeds seventeen posts in topic 2, every other one also in bar 101, plus one post in bar 102
 * only. It then opens CommunityTopicalActivity twice with different extras. open returns the
 * fragments the activity added: two tabs for a topic and a single list for a bar. Paging is
 * checked by size and by a set of the row strings, so any row repeated across pages would shrink
 * the set below 17.
 */
package com.zalrerix.hiparty.community;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.module.Community.CommunityTopicalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** A topic's feed (newest and most praised tabs) and a bar's feed in CommunityTopicalActivity. */
@RunWith(RobolectricTestRunner.class)
public class TopicalTest extends ServerTest {

    private static List<Fragment> open(Intent intent) {
        CommunityTopicalActivity activity = Robolectric.buildActivity(CommunityTopicalActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().getFragments();
    }

    @Test
    public void topicTabsPageNewestAndMostPraisedAndBarFeedHoldsItsBar() {
        Feed.signUp(server, "13911000002", "Topic");
        for (int i = 0; i < 17; i++) {
            // Even i gets bar 101. That makes g0, g2 … g16 nine posts, the size the bar feed must
            // reach.
            Feed.post("g" + i, 2L, i % 2 == 0 ? 101L : null, null, server.url() + "/oss/hiparty/g" + i + ".png");
        }
        Feed.post("elsewhere", null, 102L, null, server.url() + "/oss/hiparty/e.png");
        Intent topic = new Intent(App.getInstance(), CommunityTopicalActivity.class)
                .putExtra("topicId", 2L).putExtra("TOPICNAME", "今晚喝什么").putExtra("topicType", "GUANGCHANG_TOPIC")
                .putExtra("end_time", 4102444800000L);
        List<Fragment> tabs = open(topic);
        final RecyclerView newest = Feed.list(tabs.get(0).getView());
        final RecyclerView hot = Feed.list(tabs.get(1).getView());
        // First pages hold 15 rows, and loading more adds the remaining 2 of the 17 topic posts.
        // elsewhere has no topic and is not counted.
        StandInServer.waitFor(() -> Feed.size(newest) == 15 && Feed.size(hot) == 15);
        assertEquals("NinePic:g16", Feed.rows(newest).get(0));
        Feed.loadMore(newest);
        StandInServer.waitFor(() -> Feed.size(newest) == 17);
        assertEquals(17, new HashSet<>(Feed.rows(newest)).size());

        // Praising g3 from its row puts it first in the hot tab.
        Feed.row(newest, 13).itemView.findViewById(R.id.ll_zan).performClick();
        // Newest runs from g16 down to g0, so position 13 holds g3 (16 − 13).
        StandInServer.waitFor(() -> "1".equals(Feed.text(Feed.row(newest, 13).itemView, R.id.tv_zan_count)));
        // The hot tab was loaded before the praise, so it is pulled to refresh.
        Feed.pull(hot);
        StandInServer.waitFor(() -> Feed.rows(hot).get(0).equals("NinePic:g3"));
        Feed.loadMore(hot);
        StandInServer.waitFor(() -> Feed.size(hot) == 17);
        assertEquals(17, new HashSet<>(Feed.rows(hot)).size());

        Intent bar = new Intent(App.getInstance(), CommunityTopicalActivity.class)
                .putExtra("bar_community", true).putExtra("barId", 101L).putExtra("TOPICNAME", "外滩夜色酒吧");
        tabs = open(bar);
        assertEquals(1, tabs.size());
        final RecyclerView barList = Feed.list(tabs.get(0).getView());
        StandInServer.waitFor(() -> Feed.size(barList) == 9);
        // Bar rows come newest first: g16, then g14.
        assertEquals(Arrays.asList("NinePic:g16", "NinePic:g14"), Feed.rows(barList).subList(0, 2));
    }
}
