/*
 * Holds one comment: its id, the commenter's id, nickname and avatar, the text and the creation
 * time.
 */
package com.zalrerix.hiparty.entity.community;

public class Comment {
    public Long commentId;
    public String avatar;
    public String nickname;
    public Long commenterId;
    public String content;
    public Long createTime;
}
