package com.zalrerix.hiparty.module.chat;

import android.content.Context;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.model.ConversationGroup;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches RongIM conversations to the known friends and groups (the rows of the message tab) and
 * counts their unread messages for the tab's red number. Conversations with no friend or group
 * are cleared and removed, as in ConversationFragment.
 */
public class UnReadMessage {
    private static UnReadMessage instance;
    private Context mContext;
    private List<FriendResult.Friend> friends = new ArrayList<>();
    private List<FriendResult.GroupFriend> groupFriends = new ArrayList<>();
    private List<ConversationGroup> conversationGroups = new ArrayList<>();

    private UnReadMessage(Context context) {
        mContext = context;
    }

    public static synchronized UnReadMessage getInstance(Context context) {
        if (instance == null) {
            instance = new UnReadMessage(context.getApplicationContext());
        }
        return instance;
    }

    public void setFriendLists(List<FriendResult.Friend> friendLists) {
        friends.clear();
        friends.addAll(friendLists);
    }

    public void setGroupFriends(List<FriendResult.GroupFriend> mGroupFriends) {
        groupFriends.clear();
        groupFriends.addAll(mGroupFriends);
    }

    /**
     * Rebuilds the rows from RongIM's conversation list.
     */
    public List<ConversationGroup> reload() {
        List<Conversation> conversations = RongIM.getInstance().getRongIMClient().getConversationList();
        if (conversations == null) {
            conversationGroups.clear();
            return new ArrayList<>();
        }
        return getConversationGroups(conversations, "");
    }

    /**
     * The conversation of friendId (just read) gets an unread count of 0.
     */
    public List<ConversationGroup> getConversationGroups(List<Conversation> conversations, String friendId) {
        List<ConversationGroup> conversationGroupList = new ArrayList<>();
        for (Conversation conversation : conversations) {
            ConversationGroup conversationGroup = getConversationGroup(conversation, friendId);
            if (conversationGroup != null) {
                conversationGroupList.add(conversationGroup);
            }
        }
        conversationGroups.clear();
        conversationGroups.addAll(conversationGroupList);
        return conversationGroupList;
    }

    private ConversationGroup getConversationGroup(Conversation conversation, String friendId) {
        ConversationGroup conversationGroup = null;
        if (conversation.getLatestMessage() == null) {
            conversationGroup = null;
        } else if ("1000".equals(conversation.getTargetId())) {
            conversationGroup = new ConversationGroup();
            conversationGroup.userName = mContext.getString(R.string.system_message);
        } else if (conversation.getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
            for (FriendResult.Friend mFriend : friends) {
                if (conversation.getTargetId().equals(mFriend.friendId)) {
                    conversationGroup = new ConversationGroup();
                    conversationGroup.avatar = mFriend.avatar;
                    conversationGroup.userName = mFriend.remarkName;
                    break;
                }
            }
        } else if (conversation.getConversationType().equals(Conversation.ConversationType.GROUP)) {
            for (FriendResult.GroupFriend groupFriend : groupFriends) {
                if (conversation.getTargetId().equals(groupFriend.groupId)) {
                    conversationGroup = new ConversationGroup();
                    conversationGroup.avatar = groupFriend.groupImageUrl;
                    conversationGroup.userName = groupFriend.groupName;
                    break;
                }
            }
        }
        if (conversationGroup == null) {
            // 无对应好友或群的会话直接清除
            RongDeleteMessage.clearMessages(conversation.getConversationType(), conversation.getTargetId());
            RongDeleteMessage.removeConversation(conversation.getConversationType(), conversation.getTargetId());
            return null;
        }
        if (friendId.equals(conversation.getTargetId())) {
            conversation.setUnreadMessageCount(0);
        }
        conversationGroup.conversation = conversation;
        return conversationGroup;
    }

    /**
     * Sums the unread messages of the current rows and shows the sum on the message tab.
     */
    public int getUnreadCount() {
        int count = 0;
        for (ConversationGroup conversationGroup : conversationGroups) {
            count += conversationGroup.conversation.getUnreadMessageCount();
        }
        RongMessageNotification.showMessageNumber(mContext, count);
        return count;
    }
}
