/*
 * Pages a topic's trends by topic id, trend id, page number and page size.
 */
package com.zalrerix.hiparty.entity.community;

public class TrendTopicListRequest {
    public Long topicId;
    public Long trendId;
    public int pageNumber;
    public int pageTotalCount;
}
