/*
 * Holds a trend's text, media, topic and type, together with int comment and praise increments
 * that default to 0.
 */
package com.zalrerix.hiparty.entity.community;

import java.util.List;

public class TrendIncrement {
    public String text;
    public List<String> photos;

    public CommunityVedio video;

    public String type;
    public int commentIncrement;
    public Long trendId;
    public int praiseIncrement;
    public Long topicId;
    public String topicName;

}
