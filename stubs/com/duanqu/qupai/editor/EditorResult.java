// Stand-in for Qupai's EditorResult: reads a recording's video path, thumbnail path and duration (ns) from a result intent.
package com.duanqu.qupai.editor;

import android.content.Intent;

public class EditorResult {
    public static final String EXTRA_PATH = "qupai.path";
    public static final String EXTRA_THUMBNAIL = "qupai.thumbnail";
    public static final String EXTRA_DURATION = "qupai.duration";

    private final Intent intent;

    public EditorResult(Intent intent) {
        this.intent = intent;
    }

    public String getPath() {
        return intent.getStringExtra(EXTRA_PATH);
    }

    public String getThumbnail() {
        return intent.getStringExtra(EXTRA_THUMBNAIL);
    }

    /** Duration in nanoseconds. */
    public long getDuration() {
        return intent.getLongExtra(EXTRA_DURATION, 0);
    }
}
