package com.zalrerix.hiparty.community;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.module.Community.FollowCommunityFragment;
import com.zalrerix.hiparty.module.Community.HotCommunityFragment;
import com.zalrerix.hiparty.module.Community.SquareCommunityFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

import server.HiPartyServer;

/** The hot, square and follow feeds: rows by kind, load more (each page once), pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
    private static HiPartyServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void feedsDrawRowsByKindPageEachTrendOnceAndRefresh() {
        Feed.signUp(server, "13911000001", "Feeds");
        String oss = server.url() + "/oss/hiparty/";
        for (int i = 0; i < 20; i++) {
            Feed.post("t" + i, i == 15 ? 1L : null, null, i == 12 ? oss + "v.mp4" : null, oss + "p" + i + ".png");
        }
        final RecyclerView hot = Feed.list(Feed.host(new HotCommunityFragment()).getView());
        final RecyclerView square = Feed.list(Feed.host(new SquareCommunityFragment()).getView());
        final RecyclerView follow = Feed.list(Feed.host(new FollowCommunityFragment()).getView());
        StandInServer.waitFor(() -> Feed.rows(hot).size() == 16 && Feed.rows(square).size() == 16
                && Feed.rows(follow).size() == 15);
        // Newest first; t15 is in the "晒一晒" topic, t12 is a video.
        check(Feed.rows(hot), "Ad:", "NinePic:t19", "NinePic:t15", "Video:t12");
        check(Feed.rows(square), "SquareHead:", "Topic:t19", "Shai:", "Topic:t12");
        check(Feed.rows(follow), null, "NinePic:t19", "NinePic:t15", "Video:t12");

        for (RecyclerView list : new RecyclerView[]{hot, square, follow}) {
            Feed.loadMore(list);
        }
        StandInServer.waitFor(() -> Feed.rows(hot).size() == 21 && Feed.rows(square).size() == 21
                && Feed.rows(follow).size() == 20);
        for (RecyclerView list : new RecyclerView[]{hot, square, follow}) {
            List<String> rows = Feed.rows(list);
            assertEquals(rows.size(), new HashSet<>(rows).size());
        }

        Feed.post("new", null, null, null, oss + "n.png");
        for (RecyclerView list : new RecyclerView[]{hot, square, follow}) {
            Feed.pull(list);
        }
        StandInServer.waitFor(() -> Feed.rows(hot).size() == 16 && Feed.rows(square).size() == 16
                && Feed.rows(follow).size() == 15);
        assertEquals("NinePic:new", Feed.rows(hot).get(1));
        assertEquals("Topic:new", Feed.rows(square).get(1));
        assertEquals("NinePic:new", Feed.rows(follow).get(0));
    }

    /** rows[0] is the head row (ad or header; none when head is null), then t19, t15 and t12 at their places. */
    private static void check(List<String> rows, String head, String t19, String t15, String t12) {
        int first = head == null ? 0 : 1;
        if (head != null) {
            assertEquals(head, rows.get(0));
        }
        assertEquals(t19, rows.get(first));
        assertEquals(t15, rows.get(first + 4));
        assertEquals(t12, rows.get(first + 7));
    }
}
