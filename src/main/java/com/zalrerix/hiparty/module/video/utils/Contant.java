package com.zalrerix.hiparty.module.video.utils;

/**
 * Encoder settings handed to the recorder's MovieExportOptions.Builder by RecorderVideo.
 */
public class Contant {
    /** Video bitrate in bits per second. */
    public static final int DEFAULT_BITRATE = 800 * 1000;
    /** x264 preset name. */
    public static final String DEFAULT_VIDEO_Preset = "faster";
    /** Constant rate factor. */
    public static final int DEFAULT_VIDEO_RATE_CRF = 6;
    /** H.264 level, 3.0. */
    public static final int DEFAULT_VIDEO_LEVEL = 30;
    /** x264 tune name. */
    public static final String DEFAULT_VIDEO_TUNE = "zerolatency";
    /** Muxer option that moves the index to the front of the mp4. */
    public static final String DEFAULT_VIDEO_MOV_FLAGS_KEY = "movflags";
    public static final String DEFAULT_VIDEO_MOV_FLAGS_VALUE = "+faststart";
}
