/*
 * Holds a single trend id, set by the constructor and readable as a public field.
 */
package com.zalrerix.hiparty.module.Community;

public class CommunityDeleteEvent {
    public Long trendId;
    public CommunityDeleteEvent(Long trendId){
        this.trendId = trendId;
    }
}
