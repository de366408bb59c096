/*
 * Hot-list page query whose snapshot id, order number and paging values are primitives that
 * default to 0.
 */
package com.zalrerix.hiparty.entity.community;

public class TrendExInfoListHotRequest {
    public long snapshotId;
    public long orderNo;
    public int pageNumber;
    public int pageTotalCount;
}
