package com.zalrerix.hiparty.module.video.utils;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * Paths for recorded videos.
 */
public class FileUtils {

    /**
     * A new, not yet existing mp4 path in the app's movie folder (its files folder when there is
     * no external storage).
     */
    public static String newOutgoingFilePath(Activity activity) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        dir.mkdirs();
        return new File(dir, "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
