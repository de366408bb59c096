/*
 * Pairs a received message with an extra string.
 */
package com.zalrerix.hiparty.module.chat.model;

import io.rong.imlib.model.Message;

public class SystemMessageGroup {
    public String extra;
    public Message conversation;
}
