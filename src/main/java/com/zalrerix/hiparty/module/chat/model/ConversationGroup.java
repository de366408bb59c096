/*
 * Bundles a conversation with a user name, an avatar and AT_ME_FLAG, which starts false.
 */
package com.zalrerix.hiparty.module.chat.model;

import io.rong.imlib.model.Conversation;

public class ConversationGroup {
    public Conversation conversation;
    public String userName;
    public String avatar;
    public Boolean AT_ME_FLAG = false;
}
