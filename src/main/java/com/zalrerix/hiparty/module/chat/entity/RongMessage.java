/*
 * Pairs an IM library Message with a free extra string.
 */
package com.zalrerix.hiparty.module.chat.entity;

import io.rong.imlib.model.Message;

/**
 * 转离线消息实体对象
 */

public class RongMessage {
    public Message message;
    public String  extra;
}
