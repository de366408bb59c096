/*
 * Pages through a trend's praises by trend id, last praise id and page size.
 */
package com.zalrerix.hiparty.entity.community;

public class PraiseRequest {
    public Long trendId;
    public Long lastPraiseId;
    public int pageTotalCount;
}
