package com.zalrerix.hiparty.entity.result;

/**
 * An @-mention of me in a group, kept in the "atFriend" table. atFriendExit: "1" unread, "2" read.
 */
public class AtMeGroup {
    public String groupId;
    public String messageId;
    public String atFriendExit;

    public AtMeGroup() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getAtFriendExit() {
        return atFriendExit;
    }

    public void setAtFriendExit(String atFriendExit) {
        this.atFriendExit = atFriendExit;
    }
}
