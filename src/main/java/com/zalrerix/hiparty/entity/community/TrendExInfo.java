/*
 * Holds one trend with its topic, author, bar, media, counters and activity dates. The media sits
 * in video and photos, and trendType carries the type named below. Primitive fields such as barId,
 * praiseCount, commentCount, hasPraised, beginDate and endDate read 0 or false when never set,
 * while the Long ids stay null.
 */
package com.zalrerix.hiparty.entity.community;

import java.util.List;

public class TrendExInfo {
    public Long topicId;
    public String topicName;
    public Long trendId;
    public String cover;
    // 类型，普通（COMMON）、图片（IMAGE）、视频（VEDIO）
    public String trendType;
    public CommunityVedio video;
    public List<String> photos;

    public String text;
    public Long authorId;
    public Long createTime;
    public String nickname;
    public String avatar;
    public boolean isFollowed;
    public int praiseCount;

    public boolean hasPraised;
    public long barId;
    public String barName;
    public int commentCount;
    public List<String> praiseUserAvatars;
    public String hotSnapshotType;
    public String topicType;
    public long beginDate;    //活动开始时间
    public long endDate;    //活动结束时间
}
