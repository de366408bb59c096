/*
 * Queries the media store's external video table for each file path and duration, newest
 * modification first, and keeps only rows whose file is still on disk. The activity is used only
 * for its content resolver.
 */
package com.zalrerix.hiparty.module.video;

import android.database.Cursor;
import android.provider.MediaStore;

import com.zalrerix.hiparty.module.video.utils.Video;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos on the device, read from the media store, newest first.
 */
public class VideoPrivate {

    private SelectVideoActivity activity;

    public VideoPrivate(SelectVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Each video whose file exists, with its path and duration (ms). Never null.
     */
    public List<Video> getList() {
        List<Video> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor, when the provider gives no result, yields the empty list rather than
        // null.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                // Column 0 is DATA and column 1 is DURATION, following the projection order; rows
                // with no path or a deleted file are skipped.
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                Video video = new Video();
                video.setPath(path);
                video.setDuration(cursor.getLong(1));
                list.add(video);
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
