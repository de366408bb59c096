/*
 * Pages trends by trend id, page number and page size.
 */
package com.zalrerix.hiparty.entity.community;

public class TrendExInfoListRequest {
    public Long trendId;
    public int pageNumber;
    public int pageTotalCount;
}
