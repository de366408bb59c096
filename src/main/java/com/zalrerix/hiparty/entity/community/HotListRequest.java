/*
 * Hot-list query in which the Long ids may be null, while the int paging fields default to zero.
 */
package com.zalrerix.hiparty.entity.community;

public class HotListRequest {
    public Long snapshotId;
    public Long orderNo;
    public Long barId;
    public int pageTotalCount;
    public int pageNumber;

    public Long topicId;
    public Long trendId;
}
