/*
 * Holds a recommended user's id, nickname and head image address.
 */
package com.zalrerix.hiparty.entity.community;

public class RecommendInfo {
    public Long userId;
    public String nickname;
    public String headImg;
}
