/*
 * One row of the system message list: an IM Message plus an extra string.
 */
package com.zalrerix.hiparty.module.chat.entity;

import io.rong.imlib.model.Message;

/**
 * 系统消息实体对象
 */

public class SystemMessageGroup {

    public Message message;
    public String  extra;
}
