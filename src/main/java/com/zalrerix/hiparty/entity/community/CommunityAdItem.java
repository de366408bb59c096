/*
 * Holds one advertisement entry: display name, photo URL, link URL and ad id.
 */
package com.zalrerix.hiparty.entity.community;

public class CommunityAdItem {
    public String name;
    public String photoUrl;
    public String linkUrl;
    public Long adId;

}
