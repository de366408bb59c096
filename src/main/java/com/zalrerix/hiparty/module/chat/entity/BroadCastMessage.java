/*
 * Payload with text, a photo URL, and a button's label and target URL.
 */
package com.zalrerix.hiparty.module.chat.entity;

/**
 * 广播消息实体类
 */
public class BroadCastMessage {

    public ContentJson contentJson;

    public class ContentJson{
        public String text;
        public String photoUrl;
        public String buttonText;
        public String buttonUrl;
    }
}
