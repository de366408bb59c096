/*
 * Handles incoming messages whose target is in neither the friend table nor the group table. If
 * the text message's extra holds parseable JSON with a friend list, the first friend is written
 * into friendSql and a banner and notification are raised. Otherwise the conversation is saved in
 * conversationSql and MHandler defers loadFriend, which starts a friend-list reload through
 * SaveFriendResult on the same handler. Any reload outcome reaches requestFriendSuccess. That
 * method sends each saved conversation to the friend or group handler, or deletes it, then clears
 * the saved rows.
 */
package com.zalrerix.hiparty.module.chat.messageCallBack;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.entity.AddFriend;
import com.zalrerix.hiparty.module.chat.entity.ConversationGarbagData;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.util.List;

public class JunkDataMessageRequest implements ReceiveMessageHandler.MessageExtraRequest {

    /**
     * The message code for deferring loadFriend. It shares handlerMsg's switch with
     * SaveFriendResult's FRIEND_REQUEST_* codes, so its value has to differ from theirs.
     */
    private final int ADD_FRIEND_RESH = 1;
    /**
     * Created when this object is built, so the handler is bound to that thread's looper. It is
     * also passed to SaveFriendResult, so reload results come back through handlerMsg.
     */
    private MHandler mhandler = new MHandler(this);
    /**
     * Set on each request and kept, because handlerMsg and requestFriendSuccess run later on the
     * handler and still need it.
     */
    private Context mContext;

    @Override
    public void request(Message message, Context context) {
        mContext = context;
        rubbishMessage(message);
    }

    /**
     * Three different failures lead to a reload: non-text content, an empty extra, or an extra
     * that is not valid JSON. A fourth is parsed JSON that lacks contentJson or friendList.
     */
    public void rubbishMessage(Message message) {
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            if (TextUtils.isEmpty(textMessage.getExtra())) {
                refreshFriend(message);
            } else if (!ReceiveRongDataHandler.isGoodJson(textMessage.getExtra())) {
                refreshFriend(message);
            } else {
                AddFriend friendResult = ReceiveRongDataHandler.josnToFriend(textMessage.getExtra());
                if (friendResult == null || friendResult.contentJson == null || friendResult.contentJson.friendList == null) {
                    refreshFriend(message);
                } else {
                    try {
                        // Only the first friend is used. An empty list throws here and is caught
                        // below, so neither a reload nor a notification follows.
                        FriendResult.Friend friend = friendResult.contentJson.friendList.get(0);
                        // Deleting by friendId before inserting keeps the friend to one row in
                        // friendSql when it is already stored.
                        ReceiveMessageHandler.friendSql.delete("friendId", friend.friendId);
                        ReceiveMessageHandler.friendSql.insert(friend);
                        RongMessageNotification.showBannerTipsView(message, mContext);
                        RongMessageNotification.setNotificationManager(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            refreshFriend(message);
        }
    }

    /**
     * 没有找到好友信息 需要刷新好友
     *
     * @param message
     */
    public void refreshFriend(Message message) {
        // Posting the work instead of calling loadFriend directly runs it later on the handler's
        // looper, not inside the receive callback.
        android.os.Message msg = new android.os.Message();
        msg.obj = message;
        msg.what = ADD_FRIEND_RESH;
        mhandler.sendMessage(msg);
    }

    public void loadFriend(Message message) {
        // The conversation type is stored as the decimal string of its int value, with the target
        // id. requestFriendSuccess parses it back after the reload.
        ConversationGarbagData conversationGarbagData = new ConversationGarbagData();
        conversationGarbagData.setConversationType(String.valueOf(message.getConversationType().getValue()));
        conversationGarbagData.setTargetId(message.getTargetId());
        try {
            ReceiveMessageHandler.getInstance(mContext).conversationSql.insert(conversationGarbagData);
            // Rows from several junk messages can build up in conversationSql before a reload
            // finishes. Each one is handled in a single requestFriendSuccess pass.
            SaveFriendResult frinedResult = new SaveFriendResult(mhandler, mContext);
            frinedResult.loadFriends();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handlerMsg(android.os.Message msg) {
        switch (msg.what) {
            case ADD_FRIEND_RESH:
                Message message = (Message) msg.obj;
                loadFriend(message);
                break;
            // 好友列表请求结束
            case SaveFriendResult.FRIEND_REQUEST_DATA_SUCCESS:
            case SaveFriendResult.FRIEND_REQUEST_ERROR:
            case SaveFriendResult.FRIEND_REQUEST_NO_DATA_SUCCESS:
                requestFriendSuccess();
                break;
        }
    }

    /**
     * 好友刷新后 删除没有好友的会话消息
     */
    public void requestFriendSuccess() {
        try {
            // Inner and outer catches split the failure cases. A bad row, such as a non-numeric
            // type that fails Integer.valueOf, skips only that row. A failure of getAll skips the
            // whole loop.
            List<ConversationGarbagData> conversationGarbagDatas = ReceiveMessageHandler.getInstance(mContext).conversationSql.getAll(ConversationGarbagData.class);
            for (int i = 0; i < conversationGarbagDatas.size(); i++) {
                try {
                ConversationGarbagData conversationGarbagData = conversationGarbagDatas.get(i);
                int ConversationValue = Integer.valueOf(conversationGarbagData.getConversationType());
                Conversation.ConversationType conversationType = Conversation.ConversationType.setValue(ConversationValue);
                // The friend lookup is checked first, so a target found in both tables goes to
                // FriendMessageRequest.
                FriendResult.Friend friend = ReceiveRongDataHandler.getFriend(conversationGarbagData.getTargetId());
                FriendResult.GroupFriend groupFriend = ReceiveRongDataHandler.getGroupFriend(conversationGarbagData.getTargetId());
                Conversation conversation = RongIM.getInstance().getRongIMClient().getConversation(conversationType, conversationGarbagData.getTargetId());
                if (friend != null) {
                    FriendMessageRequest.friendMessage(conversation.getTargetId(), conversation.getSenderUserId(), conversation.getLatestMessage(),
                            conversationType, friend, mContext);
                } else if (groupFriend != null) {
                    GroupMessageRequest.groupMessage(conversation.getTargetId(), conversation.getSenderUserId(), conversation.getLatestMessage(), conversation.getLatestMessageId(),
                            conversationType, groupFriend, mContext);
                } else {
                    // If the target is still unknown after the reload, its messages are cleared
                    // first and then the conversation itself is removed.
                    RongDeleteMessage.clearMessages(conversationType, conversationGarbagData.getTargetId());
                    RongDeleteMessage.removeConversation(conversationType, conversationGarbagData.getTargetId());
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sitting in finally, this cleanup call on conversationSql runs even when reading or
            // processing the rows throws.
            ReceiveMessageHandler.getInstance(mContext).conversationSql.delete("", "");
        }

    }

    /**
     * A static class holding only a weak reference, so queued messages do not keep the request
     * object strongly reachable.
     */
    private static class MHandler extends Handler {
        private WeakReference<JunkDataMessageRequest> junkRequestWeakReference;

        public MHandler(JunkDataMessageRequest junkDataMessageRequest) {
            junkRequestWeakReference = new WeakReference<JunkDataMessageRequest>(junkDataMessageRequest);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            junkRequestWeakReference.get().handlerMsg(msg);
        }
    }
}
