/*
 * Holds a conversation's type and target id as two plain strings with getters and setters. The
 * type is kept as text rather than as the RongIM enum, so callers convert it themselves.
 */
package com.zalrerix.hiparty.module.chat.entity;

/**
 * 没有对应好友或群的会话，存于表 conversationGarbagData，等好友刷新后再处理
 */
public class ConversationGarbagData {
    private String conversationType;
    private String targetId;

    public String getConversationType() {
        return conversationType;
    }

    public void setConversationType(String conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
