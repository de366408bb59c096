/*
 * Payload carrying a text and a group id, both as strings.
 */
package com.zalrerix.hiparty.module.chat.entity;

// 群头像上传失败消息
public class GroupHeadMessage {

    public ContentJson contentJson;

    public class ContentJson{

        public String text;
        public String groupId;
    }
}
