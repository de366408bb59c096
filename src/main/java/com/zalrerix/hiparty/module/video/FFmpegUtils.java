/*
 * Compresses a video off the main thread. It copies the source to a temp file, converts it with
 * MediaController into outputUri and reports the outcome on the UI thread. executeFFmpegUri calls
 * the listener passed to it, with the new path on success.
 */
package com.zalrerix.hiparty.module.video;

import android.app.Activity;
import android.os.Environment;

import com.branoto.videocompressor.file.FileUtils;
import com.branoto.videocompressor.video.MediaController;

import java.io.File;
import java.util.Date;

public class FFmpegUtils {

    /**
     * Computed once when the class loads; the folder is created on demand by executeFFmpegUri.
     */
    public static final String outputUri = Environment.getExternalStorageDirectory().getPath() + "/videoCompress";

    private FFmpegListenner ffmpegListenner;

    private Activity activity;

    public String localUri;

    public FFmpegUtils(Activity activity) {

        this.activity = activity;
    }

    public void executeFFmpegUri(String origin, final FFmpegListenner ffmpegListenner) {

        // The same millisecond-based name is used for both the temp copy and the compressed
        // output.
        final String time = new Date().getTime() + ".mp4";
        final File tempFile = FileUtils.saveTempFile(time, activity, origin);

        File mfile = new File(outputUri);
        // Creates the output folder before the worker thread writes into it.
        if (!mfile.exists()) {
            mfile.mkdirs();
        }
        // 後台線程壓縮視頻
        new Thread(new Runnable() {
            @Override
            public void run() {

                final String newUri = outputUri + "/" + time;
                // convertVideo blocks until done, which is why it runs inside the new thread.
                final boolean result = MediaController.getInstance().convertVideo(tempFile.getPath(), newUri);

                // The listener touches views, so it is called on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {

                            ffmpegListenner.onSuccess(newUri);

                        } else {

                            ffmpegListenner.onFail("");
                        }
                    }
                });
            }
        }).start();


    }


    public void setFFmpegListenner(FFmpegListenner ffmpegListenner) {

        this.ffmpegListenner = ffmpegListenner;
    }

    public interface FFmpegListenner {

        void onSuccess(String uri);

        void onFail(String reason);

    }


}
