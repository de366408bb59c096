/*
 * Drives the picture and video posting screens end to end under Robolectric, against the `server`
 * it inherits from ServerTest. Each picker screen's answer is handed back by hand with
 * receiveResult, using the intent the posting screen started. Small helpers write a PNG file, read
 * the newest trend back through HiPartyApi, and fetch an HTTP status code. Each test therefore
 * checks both what the screens show and what the server stored. The video test registers
 * VideoStore and ShadowMediaMetadataRetriever data for one clip path before the video picker
 * opens.
 */
package com.zalrerix.hiparty.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.community.TrendExInfo;
import com.zalrerix.hiparty.entity.community.TrendExInfoListRequest;
import com.zalrerix.hiparty.entity.community.TrendExInfoListResult;
import com.zalrerix.hiparty.module.Community.SquareCommunityFragment;
import com.zalrerix.hiparty.module.video.ReleasePictureActivity;
import com.zalrerix.hiparty.module.video.ReleaseVideoActivity;
import com.zalrerix.hiparty.module.video.SelectThemeActivity;
import com.zalrerix.hiparty.module.video.SelectVideoActivity;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Posting pictures and a video: pick, topic, upload, releaseTrendInfo, then the new trend in the feed. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseTest extends ServerTest {

    /**
     * Writes an 8×8 ARGB bitmap as PNG into the app cache under the given name and returns its
     * path. A repeated name overwrites the earlier file.
     */
    static String picture(String name) throws IOException {
        File file = new File(App.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The newest trend, read through the app's client. */
    static TrendExInfo newest() {
        // A pageTotalCount of 1 asks for a one-item page. The callback fills the shared list, the
        // wait ends once any trend has arrived, and the first one is returned.
        final List<TrendExInfo> got = new ArrayList<>();
        TrendExInfoListRequest request = new TrendExInfoListRequest();
        request.pageTotalCount = 1;
        HiPartyApi.getTrendList(new ApiCallback<TrendExInfoListResult>(App.getInstance()) {
            @Override
            public void onSuccess(TrendExInfoListResult result) {
                got.addAll(result.result.resultDTO.trendExInfoList);
            }
        }, request);
        StandInServer.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    static int status(String url) throws IOException {
        // Returns only the response code, so the body is never read. The finally block disconnects
        // even when getResponseCode throws.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** Opens the topic picker from the posting screen, picks the first topic and hands the answer back. */
    static void pickTopic(Activity release) {
        // The click must start the theme picker for result. The captured intent both builds
        // SelectThemeActivity and is the key receiveResult matches when the answer is handed back.
        release.findViewById(R.id.selectZhuti).performClick();
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        final SelectThemeActivity themes = Robolectric.buildActivity(SelectThemeActivity.class, pick).setup().get();
        final ViewGroup tags = (ViewGroup) themes.findViewById(R.id.flowLayout);
        // Nothing guarantees the tags exist right after setup, so the click waits until the flow
        // layout holds at least one child.
        StandInServer.waitFor(() -> tags.getChildCount() > 0);
        tags.getChildAt(0).performClick();
        shadowOf(release).receiveResult(pick, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
    }

    @Test
    public void postPicturesWithATopicThenTheTrendIsInTheFeed() throws IOException {
        Feed.signUp(server, "13911000012", "Poster");
        SquareCommunityFragment square = Feed.host(new SquareCommunityFragment());
        final RecyclerView feed = Feed.list(square.getView());
        StandInServer.waitFor(() -> Feed.rows(feed).size() > 0);
        // Counted only after the first load has shown rows, so the later check expects exactly one
        // added row.
        final int before = Feed.rows(feed).size();

        ReleasePictureActivity release = Robolectric.buildActivity(ReleasePictureActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) release.findViewById(R.id.releasePictureRecyclerView).findViewById(R.id.myRecyclerView);
        // Item 0 of the grid opens the picker, and the started intent must cap the selection at 9.
        Feed.shown(grid, 0).findViewById(R.id.imageView).performClick();
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(9, pick.getIntExtra("max_select_count", 0));
        // Two PNG files written to the cache are returned as the picker's select_result list.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture("a.png"), picture("b.png"))));
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, picked);
        // Two picked pictures give three grid items, so the grid holds one item besides the
        // pictures.
        assertEquals(3, grid.getAdapter().getItemCount());
        pickTopic(release);
        // The screen shows the topic with a leading #, while the stored topicName checked below
        // has none.
        assertEquals("#今晚喝什么", Feed.text(release, R.id.zhuti_text));

        ((android.widget.EditText) release.findViewById(R.id.releasePictureText)).setText("新照片");
        // The test waits for the screen to finish before reading the toast. It then waits for the
        // square feed to grow by one, without ever asking that feed to refresh.
        release.findViewById(R.id.title_view_right_text).performClick();
        StandInServer.waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        StandInServer.waitFor(() -> Feed.size(feed) == before + 1);
        // The new post is expected at index 1, below whatever row 0 of this feed holds.
        assertEquals("Topic:新照片", Feed.rows(feed).get(1));
        TrendExInfo trend = newest();
        assertEquals("今晚喝什么", trend.topicName);
        assertEquals(2, trend.photos.size());
        // Each photo URL must lie under Config.HI_TASK_PIC_URL and answer 200, which checks both
        // the upload and the stored link.
        for (String photo : trend.photos) {
            assertTrue(photo.startsWith(Config.HI_TASK_PIC_URL));
            assertEquals(200, status(photo));
        }
    }

    /** The device's media store, as the host's video list: one clip. */
    public static class VideoStore extends ContentProvider {
        /**
         * Set by the video test before the provider is created; every query reports this path.
         */
        static String clip;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row carries two values, path then duration in ms. The caller's projection must
            // therefore name exactly two columns, since MatrixCursor rejects a row of any other
            // length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{clip, 5000L});
            return cursor;
        }

        /**
         * Type lookups and writes answer null or zero, so only query returns data.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void postAPickedAndCompressedVideoWithATopic() throws IOException {
        Feed.signUp(server, "13911000013", "Filmer");
        // The file must really exist at the path the store reports. Its bytes are written exactly
        // as given.
        File clip = new File(App.getInstance().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // Static, so it must be set before any query reaches the provider.
        VideoStore.clip = clip.getPath();
        // Registers VideoStore under the authority "media", the one MediaStore URIs use, so media
        // queries reach it.
        Robolectric.buildContentProvider(VideoStore.class).create("media");
        // Metadata is keyed by the clip's path. A duration of 5000 matches the VideoStore row and
        // the trend.video.time asserted at the end.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "120");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "120");
        // Getting a frame takes a time in microseconds. Frames are registered at -1 (the time the
        // no-argument getFrameAtTime uses), at 0 and at 2,500,000, half of the 5000 ms clip, so a
        // lookup at any of these returns a 120×120 bitmap.
        for (long t : new long[]{-1, 0, 2500000}) {
            ShadowMediaMetadataRetriever.addFrame(clip.getPath(), t, Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        }

        // VIDEO_TYPE "select_video" makes the posting screen pick from the device's videos.
        Intent intent = new Intent(App.getInstance(), ReleaseVideoActivity.class).putExtra(ReleaseVideoActivity.VIDEO_TYPE, "select_video");
        ReleaseVideoActivity release = Robolectric.buildActivity(ReleaseVideoActivity.class, intent).setup().get();
        release.findViewById(R.id.addImage).performClick();
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        final SelectVideoActivity videos = Robolectric.buildActivity(SelectVideoActivity.class, pick).setup().get();
        final RecyclerView grid = (RecyclerView) videos.findViewById(R.id.videoRecyclerView).findViewById(R.id.myRecyclerView);
        // VideoStore answers every query with one row, so row 0 is the clip. The click waits until
        // that row's image has a drawable.
        StandInServer.waitFor(() -> ((ImageView) Feed.shown(grid, 0).findViewById(R.id.image)).getDrawable() != null);
        Feed.shown(grid, 0).performClick();
        // Confirming finishes the picker, and only then are its result code and intent read and
        // passed back.
        videos.findViewById(R.id.title_view_right_text).performClick();
        StandInServer.waitFor(videos::isFinishing);
        shadowOf(release).receiveResult(pick, shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());
        pickTopic(release);

        release.findViewById(R.id.title_view_right_text).performClick();
        StandInServer.waitFor(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        TrendExInfo trend = newest();
        assertEquals("VIDEO", trend.trendType);
        assertEquals("今晚喝什么", trend.topicName);
        // 5000 is the duration given to both VideoStore and the metadata, so it must survive the
        // upload unchanged.
        assertEquals(5000L, (long) trend.video.time);
        // Both the uploaded video and its cover image must be fetchable from the stored URLs.
        assertEquals(200, status(trend.video.url));
        assertEquals(200, status(trend.video.image));
    }
}
