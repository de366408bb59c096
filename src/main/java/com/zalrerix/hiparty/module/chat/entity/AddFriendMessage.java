/*
 * Payload naming one user by id, nickname and avatar, with an int type and text.
 */
package com.zalrerix.hiparty.module.chat.entity;

/**
 * 消息拼接实体类
 */

public class AddFriendMessage {
    public ContentJson contentJson;

    public class ContentJson{
        public long userId;
        public String nickName;
        public String avatar;
        public int type;
        public String msg;
    }
}
