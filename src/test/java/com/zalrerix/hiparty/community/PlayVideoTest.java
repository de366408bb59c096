/*
 * Builds PlayVideoActivity with Robolectric and checks it through ShadowVideoView and the latest
 * dialog. No server is needed because the shadow only records the address and the playback state.
 */
package com.zalrerix.hiparty.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.VideoView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.video.PlayVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** Playing a video: it starts, the spinner stays until playback moves, and a missing address closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    @Test
    public void playsTheVideoAndHidesTheSpinnerOnceItMovesOrClosesWithoutOne() {
        String url = "http://127.0.0.1:1/oss/hiparty/v.mp4";
        Intent intent = new Intent(App.getInstance(), PlayVideoActivity.class).putExtra(PlayVideoActivity.VIDEO_URI, url);
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        VideoView video = (VideoView) player.findViewById(R.id.playVideoView);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals(url, shadow.getVideoURIString());
        // START means setup has already called start() on the view.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        Dialog spinner = ShadowDialog.getLatestDialog();
        // Half a second of main-looper time passes with the spinner still up, so time alone does
        // not hide it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(spinner.isShowing());
        // The seek moves the playback position to 1200 ms; within 200 ms afterwards the spinner
        // must close.
        video.seekTo(1200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(spinner.isShowing());

        // Built without a VIDEO_URI extra, the activity finishes during setup and shows a failure
        // toast.
        PlayVideoActivity none = Robolectric.buildActivity(PlayVideoActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
    }
}
