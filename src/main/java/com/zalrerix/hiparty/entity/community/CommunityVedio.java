/*
 * Describes a video by URL, image, time and size; TrendExInfo and TrendIncrement both use it.
 */
package com.zalrerix.hiparty.entity.community;

public class CommunityVedio {
    public String url;
    public String image;
    public Long time;
    public Long size;
}
