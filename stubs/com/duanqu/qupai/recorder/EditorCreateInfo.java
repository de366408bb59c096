// Stand-in for Qupai's EditorCreateInfo (a camera recorder's output settings, not to be had here); nothing records with them.
package com.duanqu.qupai.recorder;

import android.content.Intent;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {
    public void setSessionCreateInfo(VideoSessionCreateInfo info) {
    }

    public void setNextIntent(Intent intent) {
    }

    public void setOutputThumbnailSize(int width, int height) {
    }

    public void setOutputVideoPath(String path) {
    }

    public void setOutputThumbnailPath(String path) {
    }
}
