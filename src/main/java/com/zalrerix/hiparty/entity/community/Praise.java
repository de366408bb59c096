/*
 * Holds one praise record with the user's id, nickname, avatar, sign and time.
 */
package com.zalrerix.hiparty.entity.community;

public class Praise {
    public Long praiseId;
    public Long userId;
    public String nickname;
    public String avatar;
    public Long createTime;
    public String sign;
}
