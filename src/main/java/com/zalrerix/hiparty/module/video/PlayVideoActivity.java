/*
 * Plays the video whose URI string arrives in the VIDEO_URI extra in a VideoView with standard
 * media controls, under a title bar whose left image finishes the activity. A waiting indicator
 * shown right after start is hidden by a polling runnable once playback position passes zero.
 * onDestroy cancels that polling.
 */
package com.zalrerix.hiparty.module.video;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BaseTitleView;

public class PlayVideoActivity extends BaseActivity {


    @InjectView(R.id.playVideoView)
    VideoView playVideoView;

    @InjectView(R.id.baseTitleView)
    BaseTitleView titleView;


    private  Handler handler = new Handler();


    /**
     * Checks 50 ms after start, then every 100 ms; a position of 0 means playback has not advanced
     * yet, so the waiting indicator stays visible.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            int position = playVideoView.getCurrentPosition();
            if (position > 0) {
                tryHideRequestWaiting();
            } else {
                //每100毫秒检查一次播放位置
                handler.postDelayed(this, 100);
            }
        }

    };


    public final static String VIDEO_URI = "video_uri_playvideoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        ButterKnife.inject(this);


        titleView.setTitleText("视频");
        titleView.setLeftImageViewVisibility(View.VISIBLE);

        titleView.setLeftImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        String uri = getIntent().getStringExtra(VIDEO_URI);

        // Without the extra, the activity finishes and the return skips all playback setup and
        // polling.
        if (uri == null) {
            finish();
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
            return;
        }

        Uri videoUri = Uri.parse(uri);

        playVideoView.setMediaController(new MediaController(this));
        playVideoView.setVideoURI(videoUri);
        playVideoView.start();
        playVideoView.requestFocus();

        showRequestWaiting();

        handler.postDelayed(runnable, 50);
    }

    @Override
    protected void onDestroy() {

        // Removing the pending runnable stops polling a VideoView that belongs to a destroyed
        // activity.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
