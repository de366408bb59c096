/*
 * Lists videos from VideoPrivate in a three-column grid, loads their thumbnails on a background
 * task, and on confirm saves the chosen video's thumbnail to a file, compresses the video with
 * FFmpegUtils and returns the Video under VIDEO_RESULT. The confirm tap is debounced, shows a
 * waiting state and posts COMPRESS_VIDEO 200 ms later through MHandler, which then calls
 * handlerMsg. The thumbnail task and compressVideo share confirmedVideo and each Video's image
 * under the activity lock. Once a video is confirmed, the task no longer sets that video's image.
 * onCreate also empties and removes the FFmpegUtils.outputUri folder.
 */
package com.zalrerix.hiparty.module.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BannerTips;
import com.zalrerix.hiparty.common.view.BaseTitleView;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.module.video.adapter.SelectVideoAdapter;
import com.zalrerix.hiparty.module.video.utils.Video;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

/**
 * Describe: selecting one video
 */
public class SelectVideoActivity extends BaseActivity {

    @InjectView(R.id.videoRecyclerView)
    MyRecyclerView recyclerView;
    public static final String VIDEO_RESULT = "video_result_selectvideoactivity";
    public static final int REQUSET_SELECT_VIDEO= 818;
    @InjectView(R.id.baseTitleView)
    BaseTitleView baseTitleView;
    SelectVideoAdapter adapter;
    List<Video> videoList;
    /**
     * Reset to true at the start of each compressVideo call. onFail sets it to false, so a later
     * onSuccess from the same run neither returns a result nor finishes.
     */
    public boolean isSuccess = true;
    private MHandler mHandler;
    /**
     * The video whose thumbnail has been taken for the result; the background task no longer
     * sets its image. Guarded by the activity.
     */
    private Video confirmedVideo;
    private final int COMPRESS_VIDEO = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);
        ButterKnife.inject(this);
        baseTitleView.setTitleText("选视频");
        baseTitleView.setLeftImageViewVisibility(View.VISIBLE);
        baseTitleView.setRightText("完成");
        mHandler = new MHandler(this);
        baseTitleView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long timeTemp = System.currentTimeMillis();
                // 防止重复点击
                if(timeTemp - time > 500) {
                    time = System.currentTimeMillis();
                    if(adapter !=null&&adapter.selectPosition==-1){
                        BannerTips.show(SelectVideoActivity.this, "请选择一个视频后确定", 3);
                        return;
                    }
                    showRequestWaiting();
                    // The handler was created in onCreate on the main thread, so compressVideo
                    // runs there after the 200 ms delay.
                    mHandler.sendEmptyMessageDelayed(COMPRESS_VIDEO, 200);
                }

            }
        });
        /**
         * delete the compressed video folder
         */
        File videoDir = new File(FFmpegUtils.outputUri);
        // Only the folder's direct children are deleted before the folder itself.
        if(videoDir.exists()){
            File[] oldFiles = videoDir.listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    oldFile.delete();
                }
            }
            videoDir.delete();
        }


        baseTitleView.setLeftImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 SelectVideoActivity.this.finish();
            }
        });
        // videoList has to be filled before initRecyclerView, because both the adapter and the
        // thumbnail task read it.
        VideoPrivate videoPrivate= new VideoPrivate(this);
        videoList = videoPrivate.getList();
        initRecyclerView();
    }

    /**
     * Only COMPRESS_VIDEO is handled here; any other message is ignored.
     */
    public void handlerMsg(Message message){
        switch (message.what){
            case COMPRESS_VIDEO:
                compressVideo();
                break;

        }
    }

    /**
     * The thumbnail is written to a file and the bitmap dropped, so the Video put in the result
     * Intent holds a path and no bitmap. When the thumbnail cannot be saved, the screen stays open
     * as after a failed compression.
     */
    public void compressVideo(){
        isSuccess= true;
        // selectPosition is expected to be a valid index here, since the confirm tap shows a tip
        // instead when it is -1.
        final Video video = videoList.get(adapter.selectPosition);
        Bitmap image;
        // Marking the video as confirmed and reading its image under one lock means the task has
        // either already set the image, which is reused here, or will skip this video from now on.
        synchronized (this) {
            confirmedVideo = video;
            image = video.getImage();
        }
        // If no thumbnail is loaded yet, one is made synchronously at 120x120.
        if (image == null) {
            image = getVideoThumbnail(video.getPath(), 120, 120, MediaStore.Video.Thumbnails.MINI_KIND);
        }
        video.setImgPath(saveBitmap(image));
        // saveBitmap returns null both for a null bitmap and for a failed write. Either way the
        // screen stays open.
        if (video.getImgPath() == null) {
            BannerTips.show(SelectVideoActivity.this,"视频处理失败",3);
            tryHideRequestWaiting();
            return;
        }
        // Dropping the bitmap leaves the Video in the result holding only the image path.
        video.setImage(null);
        FFmpegUtils fFmpegUtils = new FFmpegUtils(this);
        fFmpegUtils.executeFFmpegUri(video.getPath(), new FFmpegUtils.FFmpegListenner() {
            @Override
            public void onSuccess(String path) {
                if (SelectVideoActivity.this.isSuccess) {
                    Intent intent = new Intent();

                    // The result Video carries the compressed file's path, not the source path.
                    video.setPath(path);
                    tryHideRequestWaiting();
                    intent.putExtra(VIDEO_RESULT, video);
                    SelectVideoActivity.this.setResult(RESULT_OK, intent);
                    SelectVideoActivity.this.finish();
                }
            }

            @Override
            public void onFail(String path) {
                isSuccess = false;
                BannerTips.show(SelectVideoActivity.this,"视频处理失败",3);
                Log.e("TAT",path);
                tryHideRequestWaiting();
            }
        });

    }

    /**
     * Describe: init recyclerView
     */
    private void initRecyclerView() {
        // The adapter must exist before the task starts, because onProgressUpdate calls
        // notifyItemChanged on it.
        adapter = new SelectVideoAdapter(this, videoList);
        recyclerView.setRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        new AsyncTaskImage().execute("");
    }

    /**
     * Call: saveBitmap
     * Description: saves the bitmap to a file on the sd card and returns its path, or null when
     * there is no bitmap or the file could not be written
     */
    public String saveBitmap(Bitmap bm) {
        String imgPath=null;
        if(bm==null){
            return null;
        }
        // A random UUID name at the external storage root gives each save a fresh file.
        File f = new File(Environment.getExternalStorageDirectory(), UUID.randomUUID() + ".jpg");
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // Written as JPEG at quality 90. imgPath is set only after close succeeds.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            imgPath = f.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgPath;
    }


    class AsyncTaskImage extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... strings) {
            // Runs off the main thread and publishes the index of each item that got an image, one
            // at a time.
            for (int i = 0; i < videoList.size(); i++) {
                Bitmap bitmap = getVideoThumbnail(videoList.get(i).getPath(), 120, 120, MediaStore.Video.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    Video item = videoList.get(i);
                    synchronized (SelectVideoActivity.this) {
                        // Skips the confirmed video so its image cannot change after compressVideo
                        // has read it.
                        if (item != confirmedVideo) {
                            item.setImage(bitmap);
                            publishProgress(i);
                        }
                    }
                }
            }
            // The return value is not used; the UI is updated only through progress.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            for (int i : values) {
                adapter.notifyItemChanged(i);
            }
            super.onProgressUpdate(values);
        }
    }
    long time;
    /**
     * The weak reference lets a pending delayed message outlive the activity. If the activity has
     * been collected, the message is dropped.
     */
    public class MHandler extends Handler {
        public WeakReference<SelectVideoActivity> videoActivityWeakReference;

        public MHandler(SelectVideoActivity selectVideoActivity) {
            videoActivityWeakReference = new WeakReference<SelectVideoActivity>(selectVideoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (videoActivityWeakReference.get() != null) {
                videoActivityWeakReference.get().handlerMsg(msg);
            }
        }
    }

    /**
     * Takes a frame of the video, then center-crops and scales it to width x height.
     * OPTIONS_RECYCLE_INPUT frees the full-size frame afterwards.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = null;// 获取视频的截图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);// 调整到固定大小
        return bitmap;
    }
}
