/*
 * Drives the three community feed fragments against the server that ServerTest provides. Trends
 * are posted through Feed helpers and each list is read back as "Kind:text" row strings. The tests
 * check row kinds and paging, a pull back to the first page, reloads on the release event after a
 * view is rebuilt, the follow feed's recommendations, and hot-feed hints sent only once.
 */
package com.zalrerix.hiparty.community;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.EventAction;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.Community.HintAction;
import com.zalrerix.hiparty.module.Community.FollowCommunityFragment;
import com.zalrerix.hiparty.module.Community.HotCommunityFragment;
import com.zalrerix.hiparty.module.Community.SquareCommunityFragment;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The hot, square and follow feeds: rows by kind, load more (each page once), pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest extends ServerTest {

    @Test
    public void feedsDrawRowsByKindPageEachTrendOnceAndRefresh() {
        Feed.signUp(server, "13911000001", "Feeds");
        String oss = server.url() + "/oss/hiparty/";
        // Twenty trends, t0 to t19, are posted oldest first. Only t15 gets topic id 1 and only t12
        // gets a video address, so those two rows are the ones whose kind can differ.
        for (int i = 0; i < 20; i++) {
            Feed.post("t" + i, i == 15 ? 1L : null, null, i == 12 ? oss + "v.mp4" : null, oss + "p" + i + ".png");
        }
        final RecyclerView hot = Feed.list(Feed.host(new HotCommunityFragment()).getView());
        final RecyclerView square = Feed.list(Feed.host(new SquareCommunityFragment()).getView());
        final RecyclerView follow = Feed.list(Feed.host(new FollowCommunityFragment()).getView());
        // A first page holds 15 trends. Hot and square each add one head row, giving 16, while
        // follow has no head and stays at 15.
        StandInServer.waitFor(() -> Feed.size(hot) == 16 && Feed.size(square) == 16
                && Feed.size(follow) == 15);
        // Newest first; t15 is in the "晒一晒" topic, t12 is a video.
        check(Feed.rows(hot), "Ad:", "NinePic:t19", "NinePic:t15", "Video:t12");
        check(Feed.rows(square), "SquareHead:", "Topic:t19", "Shai:", "Topic:t12");
        check(Feed.rows(follow), null, "NinePic:t19", "NinePic:t15", "Video:t12");

        // One load more fetches the five remaining trends: 15 + 5 + 1 head row makes 21, and
        // follow reaches 20.
        for (RecyclerView list : new RecyclerView[]{hot, square, follow}) {
            Feed.loadMore(list);
        }
        StandInServer.waitFor(() -> Feed.size(hot) == 21 && Feed.size(square) == 21
                && Feed.size(follow) == 20);
        // A set of the same size as the list shows that no trend row appears twice once the second
        // page joins the first.
        for (RecyclerView list : new RecyclerView[]{hot, square, follow}) {
            List<String> rows = Feed.rows(list);
            assertEquals(rows.size(), new HashSet<>(rows).size());
        }

        // With "new" there are 21 trends, but a pull must replace each list with the first page
        // alone. The counts fall back to 16, 16 and 15, and "new" sits right after any head row.
        Feed.post("new", null, null, null, oss + "n.png");
        for (RecyclerView list : new RecyclerView[]{hot, square, follow}) {
            Feed.pull(list);
        }
        StandInServer.waitFor(() -> Feed.size(hot) == 16 && Feed.size(square) == 16
                && Feed.size(follow) == 15);
        assertEquals("NinePic:new", Feed.rows(hot).get(1));
        assertEquals("Topic:new", Feed.rows(square).get(1));
        assertEquals("NinePic:new", Feed.rows(follow).get(0));
    }

    @Test
    public void feedsRebuiltFromTheirFragmentStillReloadOnARelease() {
        Feed.signUp(server, "13911000019", "Rebuilt");
        Feed.post("gone", null, null, null, server.url() + "/oss/hiparty/g.png");
        // The id is read while "gone" is still the newest trend, so the deletion below targets it.
        final long trendId = ReleaseTest.newest().trendId;
        final List<RecyclerView> lists = new ArrayList<>();
        for (Fragment feed : new Fragment[]{new HotCommunityFragment(), new SquareCommunityFragment(), new FollowCommunityFragment()}) {
            // The first view's load is answered before the view is made again, so no answer for
            // the old view lands on the new one.
            final RecyclerView first = Feed.list(Feed.host(feed).getView());
            StandInServer.waitFor(() -> Feed.rows(first).toString().contains(":gone"));
            // commitNow detaches and attaches at once, so the fragment builds a new view and
            // feed.getView() below returns that list, not first.
            feed.getFragmentManager().beginTransaction().detach(feed).commitNow();
            feed.getFragmentManager().beginTransaction().attach(feed).commitNow();
            lists.add(Feed.list(feed.getView()));
        }
        StandInServer.waitFor(() -> lists.stream().allMatch(list -> Feed.rows(list).toString().contains(":gone")));
        // The trend is deleted on the server first and only then is the release event posted. Each
        // rebuilt list must reload in answer and drop the row.
        Feed.call(cb -> HiPartyApi.deteleTrend(cb, trendId));
        EventBus.getDefault().post(EventAction.RELEASE_SUCCESS);
        StandInServer.waitFor(() -> lists.stream().noneMatch(list -> Feed.rows(list).toString().contains(":gone")));
    }

    @Test
    public void followFeedRecommendsUsersAndFollowsThoseLeftSelected() {
        Feed.signUp(server, "13911000020", "Shown");
        Feed.signUp(server, "13911000021", "Newcomer");
        final View root = Feed.host(new FollowCommunityFragment()).getView();
        StandInServer.waitFor(() -> root.findViewById(R.id.follow_button) != null);
        // Fewer than nine users fill the nine slots, all selected; once they are followed, the
        // recommendations close.
        root.findViewById(R.id.follow_button).performClick();
        StandInServer.waitFor(() -> root.findViewById(R.id.follow_button) == null);
    }

    /** Hears the hints the feeds send to the home screen. */
    public static class Hints {
        /**
         * A list, not a set, so a hint sent twice shows up as two entries.
         */
        final List<String> heard = new ArrayList<>();

        /**
         * EventBus under de.greenrobot.event delivers posted HintAction objects to a registered
         * subscriber through a public method named onEvent.
         */
        public void onEvent(HintAction action) {
            heard.add(action.hintText);
        }
    }

    @Test
    public void hotFeedTellsOfNewFollowersAndInteractionsOnce() {
        final LoginResult.LoginUser author = Feed.signUp(server, "13911000017", "Star");
        Feed.post("liked", null, null, null, server.url() + "/oss/hiparty/l.png");
        Feed.signUp(server, "13911000018", "Admirer");
        final long trendId = ReleaseTest.newest().trendId;
        // The admirer follows the author, then praises and comments on "liked": one new follower
        // and two interactions for the author.
        Feed.call(cb -> HiPartyApi.followUser(cb, Collections.singletonList((long) author.userId)));
        Feed.call(cb -> HiPartyApi.praiseTrend(cb, trendId));
        Feed.call(cb -> HiPartyApi.submitComment(cb, trendId, "赞"));

        // The session is switched to the author before the fragment loads, so that first load sees
        // the follow, praise and comment as new.
        Feed.as(author);
        Hints hints = new Hints();
        EventBus.getDefault().register(hints);
        final HotCommunityFragment hot = Feed.host(new HotCommunityFragment());
        StandInServer.waitFor(() -> !hints.heard.isEmpty());
        // The praise and the comment go into one hint counting two, while the follow is shown in
        // the banner instead.
        assertEquals(Collections.singletonList("2条新互动"), hints.heard);
        assertEquals("1条新的关注", Feed.text(hot.getActivity(), R.id.banner_tips));
        final RecyclerView list = Feed.list(hot.getView());
        Feed.post("later", null, null, null, server.url() + "/oss/hiparty/m.png");
        // The pull reloads the feed. Idling the main looper afterwards delivers any hint the
        // reload would send, so a count of one proves the hint is not repeated.
        Feed.pull(list);
        StandInServer.waitFor(() -> Feed.rows(list).contains("NinePic:later"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hints.heard.size());
    }

    /** rows[0] is the head row (ad or header; none when head is null), then t19, t15 and t12 at their places. */
    private static void check(List<String> rows, String head, String t19, String t15, String t12) {
        // A head row moves every position down by one. t15 is four rows below t19 (t19, t18, t17
        // and t16 come first), and t12 is seven rows below.
        int first = head == null ? 0 : 1;
        if (head != null) {
            assertEquals(head, rows.get(0));
        }
        assertEquals(t19, rows.get(first));
        assertEquals(t15, rows.get(first + 4));
        assertEquals(t12, rows.get(first + 7));
    }
}
