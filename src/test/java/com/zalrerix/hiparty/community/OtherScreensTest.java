/*
 * Opens the bar, topic and follow-list screens with Robolectric against the server and checks what
 * they show and which screen a tapped row starts. Server state is set up through HiPartyApi calls
 * made as whichever user Feed.signUp or Feed.as left current. Each list is read from the
 * RecyclerView inside the screen's MyRecyclerView.
 */
package com.zalrerix.hiparty.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.Community.CommunityBarActivity;
import com.zalrerix.hiparty.module.Community.CommunityTopicalActivity;
import com.zalrerix.hiparty.module.Community.FollowMeActivity;
import com.zalrerix.hiparty.module.Community.ShaiYiShaiActivity;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The bars of a city, the topic lists, and the follow and fan lists with unfollow. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest extends ServerTest {

    /**
     * Follows as the current user. followUser takes a list of ids, so a one-element list is
     * passed.
     */
    private static void follow(long userId) {
        Feed.call(cb -> HiPartyApi.followUser(cb, Collections.singletonList(userId)));
    }

    @Test
    public void barsOfTheLocatedCityOpenTheBarFeed() {
        Feed.signUp(server, "13911000007", "Bars");
        // setup() creates, starts and resumes the screen, so the bar request is already sent;
        // waitFor then lets its answer arrive.
        final CommunityBarActivity bars = Robolectric.buildActivity(CommunityBarActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) bars.findViewById(R.id.rlv_source).findViewById(R.id.myRecyclerView);
        StandInServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertEquals("上海", Feed.text(bars, R.id.cityName));
        assertEquals(5, grid.getAdapter().getItemCount());
        // The name is read before the click so the started intent can be matched against the row's
        // own text.
        String name = Feed.text(Feed.shown(grid, 1), R.id.tv_bar_name);
        Feed.shown(grid, 1).performClick();
        // Robolectric only records the started intent, so its extras are checked: the bar flag,
        // the bar's name as title, and its id.
        Intent feed = shadowOf(bars).getNextStartedActivity();
        assertEquals(CommunityTopicalActivity.class.getName(), feed.getComponent().getClassName());
        assertTrue(feed.getBooleanExtra("bar_community", false));
        assertEquals(name, feed.getStringExtra("TOPICNAME"));
        assertTrue(feed.getLongExtra("barId", 0) > 100);
    }

    @Test
    public void cityPickerTappedWhileTheCitiesCannotLoadDoesNothing() {
        Feed.signUp(server, "13911000021", "Early");
        // Inside Feed.offline the cities cannot load, so the screen shows the network error
        // banner, and tapping the city picker must then start nothing.
        Feed.offline(() -> {
            final CommunityBarActivity bars = Robolectric.buildActivity(CommunityBarActivity.class).setup().get();
            StandInServer.waitFor(() -> bars.getString(R.string.api_network_error).equals(Feed.text(bars, R.id.banner_tips)));
            bars.findViewById(R.id.selectBarView).performClick();
            assertNull(shadowOf(bars).getNextStartedActivity());
        });
    }

    @Test
    public void topicListsOpenTheTopicFeed() {
        Feed.signUp(server, "13911000008", "Topics");
        // Each entry holds a topic type, the name expected on its first row, and the topic id that
        // row must pass on.
        for (String[] kind : new String[][]{{"SHAIYISHAI", "周末派对", "1"}, {"GUANGCHANG_TOPIC", "今晚喝什么", "2"}}) {
            Intent intent = new Intent(App.getInstance(), ShaiYiShaiActivity.class).putExtra("topicType", kind[0]);
            ShaiYiShaiActivity topics = Robolectric.buildActivity(ShaiYiShaiActivity.class, intent).setup().get();
            final RecyclerView list = (RecyclerView) topics.findViewById(R.id.rlv_shai_yi_shai).findViewById(R.id.myRecyclerView);
            StandInServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
            assertEquals(kind[1], Feed.text(Feed.shown(list, 0), R.id.tv_theme_name));
            Feed.shown(list, 0).performClick();
            Intent feed = shadowOf(topics).getNextStartedActivity();
            // kind[2] is a string, so it is parsed before comparing with the long extra; for the
            // first entry that is 1.
            assertEquals(Long.parseLong(kind[2]), feed.getLongExtra("topicId", 0));
            assertEquals(kind[1], feed.getStringExtra("TOPICNAME"));
        }
    }

    @Test
    public void followAndFanListsUnfollowAfterConfirmingAndFollowBack() {
        // After the follows below, Me follows Idol and Fan, and Fan follows Idol and Me, so Fan
        // and Me follow each other.
        LoginResult.LoginUser fan = Feed.signUp(server, "13911000009", "Fan");
        LoginResult.LoginUser idol = Feed.signUp(server, "13911000010", "Idol");
        // Each follow acts as the current user, so Feed.as picks who follows whom.
        Feed.as(fan);
        follow(idol.userId);
        LoginResult.LoginUser me = Feed.signUp(server, "13911000011", "Me");
        Feed.as(fan);
        follow(me.userId);
        Feed.as(me);
        follow(idol.userId);
        follow(fan.userId);

        // The followType extra is the server path the list loads from; this one lists whom the
        // current user follows.
        Intent mine = new Intent(App.getInstance(), FollowMeActivity.class)
                .putExtra("followType", "communityApp/followinfo/getMyFollowList");
        final FollowMeActivity follows = Robolectric.buildActivity(FollowMeActivity.class, mine).setup().get();
        final RecyclerView list = (RecyclerView) follows.findViewById(R.id.mrv_follow).findViewById(R.id.myRecyclerView);
        StandInServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        assertEquals("Fan", Feed.text(Feed.shown(list, 0), R.id.tv_name));
        // Unfollowing from this list goes through the dialog, and only its tv_sure button sends
        // the cancel. After that, Fan's row is gone and Idol moves up to row 0.
        Feed.shown(list, 0).findViewById(R.id.iv_follow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        StandInServer.waitFor(() -> "Idol".equals(Feed.text(Feed.row(list, 0).itemView, R.id.tv_name)));
        // Leaving with the back key sets RESULT_OK on the finished screen.
        follows.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(follows).getResultCode());

        // The fan is no longer followed back: following from the fan list needs no confirmation.
        Intent fans = new Intent(App.getInstance(), FollowMeActivity.class)
                .putExtra("followType", "communityApp/followinfo/getUserFansList").putExtra("userId", (long) me.userId);
        // The fans list loads the fans of the user given in the userId extra, here Me; Fan is one
        // of them.
        FollowMeActivity fanList = Robolectric.buildActivity(FollowMeActivity.class, fans).setup().get();
        final RecyclerView fanRows = (RecyclerView) fanList.findViewById(R.id.mrv_follow).findViewById(R.id.myRecyclerView);
        StandInServer.waitFor(() -> fanRows.getAdapter() != null && fanRows.getAdapter().getItemCount() >= 1);
        assertEquals("Fan", Feed.text(Feed.shown(fanRows, 0), R.id.tv_name));
        Feed.shown(fanRows, 0).findViewById(R.id.iv_follow).performClick();
        // The row's icon turns to ic_huxiangguanzhu once the follow succeeds, because Fan and Me
        // follow each other again.
        StandInServer.waitFor(() -> shadowOf(((android.widget.ImageView) Feed.row(fanRows, 0).itemView.findViewById(R.id.iv_follow))
                .getDrawable()).getCreatedFromResId() == R.drawable.ic_huxiangguanzhu);
    }

    @Test
    public void followListEmptiedElsewhereIsEmptiedByARefresh() {
        LoginResult.LoginUser star = Feed.signUp(server, "13911000022", "Star");
        Feed.signUp(server, "13911000023", "Fickle");
        Intent mine = new Intent(App.getInstance(), FollowMeActivity.class)
                .putExtra("followType", "communityApp/followinfo/getMyFollowList");
        // Following no one yet, the list opens empty.
        Robolectric.buildActivity(FollowMeActivity.class, mine).setup();
        follow(star.userId);
        FollowMeActivity follows = Robolectric.buildActivity(FollowMeActivity.class, mine).setup().get();
        MyRecyclerView rows = (MyRecyclerView) follows.findViewById(R.id.mrv_follow);
        final RecyclerView list = (RecyclerView) rows.findViewById(R.id.myRecyclerView);
        // Fickle now follows only Star, so the list holds exactly one row.
        StandInServer.waitFor(() -> list.getAdapter() != null && Feed.size(list) == 1);
        // The unfollow bypasses the screen, so the list only learns of it on a refresh. The
        // private refreshListener is read by reflection and called as a pull would, and the
        // refresh must clear the row when the server answers with no follows.
        Feed.call(cb -> HiPartyApi.cancelFollow(cb, (long) star.userId));
        ((MyRecyclerView.RefreshListener) ReflectionHelpers.getField(rows, "refreshListener")).onRefreshed();
        StandInServer.waitFor(() -> Feed.size(list) == 0);
    }
}
