/*
 * Holds a trend to publish: text, type, topic, bar, city, photos and a video.
 */
package com.zalrerix.hiparty.entity.request;

import java.util.List;

public class ReleaseRequest {
    /**
     * A static nested class, so it can be built without a ReleaseRequest; its fields match those
     * of CommunityVedio.
     */
    public static class Video {
        public String url;
        public String image;
        public Long time;
        public Long size;
    }

    public List<String> photos;
    public Video video;

    public Long topicId;
    public String topicName;
    public String text;

    // 类型，普通（COMMON）、图片（IMAGE）、视频（VEDIO）
    public String type;

    public Long barId;
    public String gpsCity;

}
