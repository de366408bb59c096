/*
 * Seeds the feed through StandInServer with one post by another user and two by the signed-in
 * user. It then opens HotCommunityFragment and walks a row of each kind. Taps go through tap, so
 * each check sees only the activity start its own click caused. Praise and delete change server
 * state, so they come last and wait for the list to reflect them.
 */
package com.zalrerix.hiparty.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.module.Community.CommunityTopicalActivity;
import com.zalrerix.hiparty.module.Community.HotCommunityFragment;
import com.zalrerix.hiparty.module.chat.ReportActivity;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.space.PhotoDetailActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.module.video.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** What a feed row does: praise, delete one's own (after confirming), report another's, and open what it shows. */
@RunWith(RobolectricTestRunner.class)
public class RowActionsTest extends ServerTest {

    /**
     * getNextStartedActivity removes the intent it returns and gives null when the click started
     * nothing. Consecutive taps therefore never see each other's starts.
     */
    private static Intent tap(Activity host, View row, int id) {
        row.findViewById(id).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void rowsPraiseDeleteReportAndOpenWhatTheyShow() {
        String oss = server.url() + "/oss/hiparty/";
        // Only the first user's id is kept. Posts made after the second sign-up belong to Me, so
        // theirs is the only row by Other.
        long other = Feed.signUp(server, "13911000003", "Other").userId;
        Feed.post("theirs", 2L, 101L, null, oss + "a.png");
        Feed.signUp(server, "13911000004", "Me");
        Feed.post("my video", null, null, oss + "v.mp4");
        Feed.post("mine", null, null, null, oss + "b.png");
        HotCommunityFragment feed = Feed.host(new HotCommunityFragment());
        Activity host = feed.getActivity();
        final RecyclerView list = Feed.list(feed.getView());
        StandInServer.waitFor(() -> Feed.size(list) == 4);
        // After the leading ad row the posts run newest first, which puts theirs at index 3.
        assertEquals(Arrays.asList("Ad:", "NinePic:mine", "Video:my video", "NinePic:theirs"), Feed.rows(list));

        assertEquals(HtmlActivity.class.getName(), tap(host, Feed.shown(list, 0), R.id.iv_com_ad).getComponent().getClassName());
        Intent video = tap(host, Feed.shown(list, 2), R.id.iv_vedio);
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(oss + "v.mp4", video.getStringExtra("video_uri_playvideoActivity"));

        View theirs = Feed.shown(list, 3);
        Intent space = tap(host, theirs, R.id.cl_head);
        assertEquals(SpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(other, space.getLongExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID", 0));
        assertEquals(2L, tap(host, theirs, R.id.ll_topic).getLongExtra("topicId", 0));
        Intent bar = tap(host, theirs, R.id.tv_bar_name);
        assertEquals(CommunityTopicalActivity.class.getName(), bar.getComponent().getClassName());
        assertEquals(101L, bar.getLongExtra("barId", 0));
        Intent photos = tap(host, theirs, R.id.iv_one_pic);
        assertEquals(PhotoDetailActivity.class.getName(), photos.getComponent().getClassName());
        // On another user's row, more starts ReportActivity directly. On the user's own row,
        // further down, it opens a confirm dialog instead.
        Feed.more(theirs);
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("communityApp/complaint/complaintTrend", report.getStringExtra("reportType"));

        theirs.findViewById(R.id.ll_zan).performClick();
        // The count is read from the row bound at position 3 now, not from the saved view, so a
        // rebind after the update is still seen.
        StandInServer.waitFor(() -> "1".equals(Feed.text(Feed.row(list, 3).itemView, R.id.tv_zan_count)));

        Feed.more(Feed.shown(list, 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Deleting mine, at row 1, leaves the other three rows in the same order.
        StandInServer.waitFor(() -> Feed.size(list) == 3);
        assertEquals(Arrays.asList("Ad:", "Video:my video", "NinePic:theirs"), Feed.rows(list));
    }
}
