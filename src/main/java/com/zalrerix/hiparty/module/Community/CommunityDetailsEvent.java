/*
 * Bundles a trend id with its comment and praise counts, all set once by the constructor as public
 * fields.
 */
package com.zalrerix.hiparty.module.Community;

public class CommunityDetailsEvent {
    public int commnentCount;
    public int praisedCount;
    public Long trendId;

    public CommunityDetailsEvent(int commnentCount, int praisedCount, Long trendId){
        this.commnentCount = commnentCount;
        this.praisedCount = praisedCount;
        this.trendId = trendId;
    }
}
