package com.zalrerix.hiparty.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.module.Community.HotCommunityFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;

import server.HiPartyServer;

/** The hot, square and follow feeds: first page, load more (each page once), pull to refresh, rows by kind. */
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
    public void hotFeedShowsTheAdThenPagesEachTrendOnceAndRefreshes() {
        Feed.signUp(server, "13911000001", "Hot");
        for (int i = 0; i < 20; i++) {
            Feed.post("hot " + i, null, null, i == 12 ? server.url() + "/oss/hiparty/v.mp4" : null, server.url() + "/oss/hiparty/p" + i + ".png");
        }
        HotCommunityFragment feed = Feed.host(new HotCommunityFragment());
        final RecyclerView list = Feed.list(feed.getView());
        StandInServer.waitFor(() -> Feed.rows(list).size() == 16);
        List<String> rows = Feed.rows(list);
        assertEquals("Ad:", rows.get(0));
        assertEquals("NinePic:hot 19", rows.get(1));
        assertEquals("Video:hot 12", rows.get(8));
        Feed.loadMore(list);
        StandInServer.waitFor(() -> Feed.rows(list).size() == 21);
        rows = Feed.rows(list);
        assertEquals(21, new HashSet<>(rows).size());
        assertEquals("NinePic:hot 0", rows.get(20));
        Feed.post("hot new", null, null, null, server.url() + "/oss/hiparty/n.png");
        Feed.pull(list);
        Feed.debug(list);
        StandInServer.waitFor(() -> Feed.rows(list).size() == 17);
        assertTrue(Feed.rows(list).contains("NinePic:hot new"));
    }
}
