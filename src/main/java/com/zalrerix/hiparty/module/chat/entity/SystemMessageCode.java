/*
 * A plain record pairing a message id, held as a long, with its extra text. Both fields have a
 * getter and a setter and start as 0 and null.
 */
package com.zalrerix.hiparty.module.chat.entity;

/**
 * 已处理的系统消息及其处理状态，存于表 systemMessageId
 */
public class SystemMessageCode {
    private long messageId;
    private String extra;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
