package com.zalrerix.hiparty.module.video.utils;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * A local video: its path, length in milliseconds, thumbnail bitmap (not serialized) and the path
 * the thumbnail was saved to.
 */
public class Video implements Serializable {
    private String path;
    private long duration;
    private transient Bitmap image;
    private String imgPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
