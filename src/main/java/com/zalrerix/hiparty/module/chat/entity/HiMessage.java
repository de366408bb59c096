/*
 * Payload with a message, task id, the requester's avatar, nickname, id and request time, and a
 * separate p2pMessage.
 */
package com.zalrerix.hiparty.module.chat.entity;

/**
 * 发送hi消息实体对象
 */

public class HiMessage {
    public ContentJson contentJson;

    public class ContentJson{
        public String message;
        public String taskId;
        public String requesterAvatar;
        public String requesterNickName;
        public String p2pMessage;
        public String requestTime;
        public String  requesterId;
    }
}
