/*
 * Payload with a task id plus the responder's nickname, avatar, id and time, all strings.
 */
package com.zalrerix.hiparty.module.chat.entity;

/**
 * 应answer
 */
public class HiAcceptHi {
    public ContentJson contentJson;
    public class ContentJson{
        public String taskId;
        public String responderNickName;
        public String responderAvatar;
        public String responderId;
        public String responderTime;
    }
}
