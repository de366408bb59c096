/*
 * Wraps a Qupai recording session whose settings are fixed once in the constructor. Settings are
 * export options from Contant, a back camera at 360×640 with beauty and flash off, and a duration
 * limit with a 1.0 minimum. Output goes to a path from FileUtils, with a thumbnail beside it.
 * startRecordActivity opens the record page under request code 225, and the caller passes the
 * returned Intent to getPath, which wraps it in an EditorResult and deletes the draft.
 */
package com.zalrerix.hiparty.module.video;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.video.utils.Contant;
import com.zalrerix.hiparty.module.video.utils.FileUtils;
import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;

public class RecorderVideo {

    /**
     * The caller's onActivityResult compares against this to recognise the recording result.
     */
    public static final int QUPAI_RECORD_REQUEST = 225;


    QupaiServiceImpl qupaiService;
    private final EditorCreateInfo _CreateInfo = new EditorCreateInfo();
    private Activity activity;
    private String videoPath;

    /**
     * duration becomes the session's output duration limit; initRecordVideo needs activity already
     * set to read resources and build the file path.
     */
    public RecorderVideo(Activity activity, int duration) {

        this.activity = activity;

        initRecordVideo(duration);

    }



    private void initRecordVideo(int duration) {


        MovieExportOptions movie_options = new MovieExportOptions.Builder()
                .setVideoProfile("high")
                .setVideoBitrate(Contant.DEFAULT_BITRATE)
                .setVideoPreset(Contant.DEFAULT_VIDEO_Preset)
                .setVideoRateCRF(Contant.DEFAULT_VIDEO_RATE_CRF)
                .setOutputVideoLevel(Contant.DEFAULT_VIDEO_LEVEL)
                .setOutputVideoTune(Contant.DEFAULT_VIDEO_TUNE)
                .configureMuxer(Contant.DEFAULT_VIDEO_MOV_FLAGS_KEY, Contant.DEFAULT_VIDEO_MOV_FLAGS_VALUE)
                .build();

        // The minimum of 1.0 is fixed, so only the upper limit varies per instance.
        VideoSessionCreateInfo create_info = new VideoSessionCreateInfo.Builder()
                .setOutputDurationLimit(duration)
                .setOutputDurationMin(1.0)

                .setMovieExportOptions(movie_options)
                .setBeautySkinOn(false)
                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setVideoSize(360, 640)
                .setCaptureHeight(activity.getResources()
                        .getDimension(R.dimen.qupai_recorder_capture_height_size))
                .setBeautySkinViewOn(false)
                .setFlashLightOn(false)
                .setTimelineTimeIndicator(true)
                .build();


        _CreateInfo.setSessionCreateInfo(create_info);


        _CreateInfo.setNextIntent(null);

        _CreateInfo.setOutputThumbnailSize(480, 360);


        // The path is chosen once per instance, so every recording started from one RecorderVideo
        // targets the same file.
        videoPath = FileUtils.newOutgoingFilePath(activity);

        _CreateInfo.setOutputVideoPath(videoPath);

        //这是录制后生成的略缩图
        _CreateInfo.setOutputThumbnailPath(videoPath + ".png");


        qupaiService = new QupaiServiceImpl.Builder()
                .setEditorCreateInfo(_CreateInfo)
                .build();

    }


    public void startRecordActivity() {

        qupaiService.showRecordPage(activity, QUPAI_RECORD_REQUEST);

    }


    /**
     * data must be the Intent returned for QUPAI_RECORD_REQUEST, since EditorResult reads the
     * recording's path, thumbnail and duration from it.
     */
    public EditorResult getPath(Intent data) {

        EditorResult er = new EditorResult(data);

        er.getPath();
        er.getThumbnail();
        er.getDuration();

        QupaiDraftManager draftManager = new QupaiDraftManager();

        // The draft is removed using the same result Intent before the EditorResult is handed
        // back.
        draftManager.deleteDraft(data);

        return er;
    }


}
