/*
 * Holds avatar URL, nickname, sex and a birthday stored as a long.
 */
package com.zalrerix.hiparty.entity.request;

public class CompleteUserRequest {
    public String avatarUrl;
    public String nickName;
    public String sex;
    public long birthday;
}
