/*
 * Checks that the detail and post screens refuse bad input or recover from failure and keep the
 * user's post. open() taps a feed row and builds the detail screen from the intent that the tap
 * records. The release screens publish through their title-bar right text.
 */
package com.zalrerix.hiparty.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.module.Community.CommunityDetailsActivity;
import com.zalrerix.hiparty.module.Community.HotCommunityFragment;
import com.zalrerix.hiparty.module.video.ReleasePictureActivity;
import com.zalrerix.hiparty.module.video.ReleaseVideoActivity;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** What the screens refuse or recover from: a trend deleted meanwhile, deleting from the detail menu, posts without content or too long. */
@RunWith(RobolectricTestRunner.class)
public class RefusalsTest extends ServerTest {

    /**
     * Robolectric records the intent that the row click starts without creating the activity, so
     * it is fetched and built by hand.
     */
    private static CommunityDetailsActivity open(Activity host, RecyclerView feed, int row) {
        Feed.shown(feed, row).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(CommunityDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void aTrendDeletedMeanwhileOrFromTheDetailMenuLeavesTheFeed() {
        Feed.signUp(server, "13911000014", "Owner");
        Feed.post("stays", null, null, null, server.url() + "/oss/hiparty/s.png");
        Feed.post("gone", null, null, null, server.url() + "/oss/hiparty/g.png");
        HotCommunityFragment hot = Feed.host(new HotCommunityFragment());
        final RecyclerView feed = Feed.list(hot.getView());
        // Three rows: the hot feed's ad head row, then "gone" and "stays", newest first.
        StandInServer.waitFor(() -> Feed.size(feed) == 3);

        // Deleted elsewhere: the detail screen says so, closes, and the feed drops the row.
        Feed.shown(feed, 1).performClick();
        // Row 1 is "gone". Its id is taken from the intent extra before the trend is deleted on
        // the server.
        Intent intent = shadowOf(hot.getActivity()).getNextStartedActivity();
        final long trendId = intent.getLongExtra(CommunityDetailsActivity.EXTRA_TREND_ID, 0);
        Feed.call(cb -> HiPartyApi.deteleTrend(cb, trendId));
        // The detail screen is built only after the deletion, so its first load finds the trend
        // missing.
        final CommunityDetailsActivity stale = Robolectric.buildActivity(CommunityDetailsActivity.class, intent).setup().get();
        StandInServer.waitFor(() -> "动态不存在或已被删除".equals(Feed.text(stale, R.id.banner_tips)));
        // The feed has already dropped the row by the time the banner is up, before the detail
        // screen closes.
        assertEquals(Arrays.asList("Ad:", "NinePic:stays"), Feed.rows(feed));
        // Five seconds of main-looper time let the detail screen close itself after the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(stale.isFinishing());

        // One's own trend is deleted from the detail menu at once.
        final CommunityDetailsActivity mine = open(hot.getActivity(), feed, 1);
        // Row 1 is now "stays", the only trend left, so the feed should end with only its head
        // row.
        StandInServer.waitFor(() -> "stays".equals(Feed.text(mine.findViewById(R.id.ll_item_community_info), R.id.tv_content)));
        shadowOf(mine).clickMenuItem(R.id.right_first);
        Feed.more(null);
        StandInServer.waitFor(() -> Feed.size(feed) == 1);
        assertTrue(mine.isFinishing());
    }

    @Test
    public void postsWithoutContentOrOver300UnitsAreRefused() throws Exception {
        Feed.signUp(server, "13911000015", "Quiet");
        ReleasePictureActivity pictures = Robolectric.buildActivity(ReleasePictureActivity.class).setup().get();
        // Publishing with no picture chosen is refused with a banner before anything is sent.
        pictures.findViewById(R.id.title_view_right_text).performClick();
        assertEquals("必须选择一张照片,才能发布", Feed.text(pictures, R.id.banner_tips));

        RecyclerView grid = (RecyclerView) pictures.findViewById(R.id.releasePictureRecyclerView).findViewById(R.id.myRecyclerView);
        Feed.shown(grid, 0).findViewById(R.id.imageView).performClick();
        // The first grid cell starts a picker for result. Answering it with one path under
        // select_result supplies a picture, so only the text can be refused next.
        Intent pick = shadowOf(pictures).getNextStartedActivityForResult().intent;
        shadowOf(pictures).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(ReleaseTest.picture("q.png")))));
        StringBuilder text = new StringBuilder();
        // 151 characters: one past the limit of 150 that the banner names.
        for (int i = 0; i < 151; i++) {
            text.append('字');
        }
        ((EditText) pictures.findViewById(R.id.releasePictureText)).setText(text);
        pictures.findViewById(R.id.title_view_right_text).performClick();
        assertEquals("只能输150个字哦！！！", Feed.text(pictures, R.id.banner_tips));
        // A second of idling shows that the refusal leaves the screen open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(pictures.isFinishing());

        // The video screen refuses with a toast when no video is recorded, and it stays open.
        ReleaseVideoActivity video = Robolectric.buildActivity(ReleaseVideoActivity.class).setup().get();
        video.findViewById(R.id.title_view_right_text).performClick();
        assertEquals("请选择一个视频后上传", ShadowToast.getTextOfLatestToast());
        assertFalse(video.isFinishing());
    }

    @Test
    public void aFailedUploadHidesTheSpinnerAndKeepsThePost() throws Exception {
        Feed.signUp(server, "13911000016", "Offline");
        // The picture arrives through PICTURE_LIST and the video through VIDEO_PATH with its
        // cover, so both screens open ready to publish.
        Intent picked = new Intent().putStringArrayListExtra(ReleasePictureActivity.PICTURE_LIST,
                new ArrayList<>(Arrays.asList(ReleaseTest.picture("f.png"))));
        picked.setClass(App.getInstance(), ReleasePictureActivity.class);
        ReleasePictureActivity pictures = Robolectric.buildActivity(ReleasePictureActivity.class, picked).setup().get();
        String clip = ReleaseTest.picture("clip.mp4");
        Intent recorded = new Intent(App.getInstance(), ReleaseVideoActivity.class)
                .putExtra(ReleaseVideoActivity.VIDEO_PATH, clip).putExtra(ReleaseVideoActivity.VIDEO_IMAGE_PATH, ReleaseTest.picture("clip.png"));
        ReleaseVideoActivity video = Robolectric.buildActivity(ReleaseVideoActivity.class, recorded).setup().get();
        // Both screens are set up before Feed.offline, so only the publish clicks run without the
        // server.
        Feed.offline(() -> {
            for (final Activity post : new Activity[]{pictures, video}) {
                post.findViewById(R.id.title_view_right_text).performClick();
                // The spinner is the dialog the click just opened. After the failure banner it
                // must be closed while the screen stays open with its post.
                final Dialog spinner = ShadowDialog.getLatestDialog();
                assertTrue(spinner.isShowing());
                StandInServer.waitFor(() -> "上传失败，请重试".equals(Feed.text(post, R.id.banner_tips)));
                assertFalse(spinner.isShowing());
                assertFalse(post.isFinishing());
            }
        });
    }
}
