/*
 * Handles a received chat message: request pushes the unread count, looks up the friend by the
 * chat's target id and delegates to friendMessage. friendMessage first calls
 * pushConversatonMessage with that target id. It then branches on whether the app is in the
 * background. In the background a notification is shown only if canDisturb allows it, titled with
 * the friend's remark name. In the foreground it calls setNotificationManager with no canDisturb
 * check.
 */
package com.zalrerix.hiparty.module.chat.messageCallBack;

import android.content.Context;

import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * 好友消息推送类
 */

public class FriendMessageRequest implements ReceiveMessageHandler.MessageExtraRequest{

    private Context mContext;

    @Override
    public void request(Message message, Context mContext) {
        this.mContext = mContext;
        RongMessageNotification.pushUnReadCount(message, mContext);
        friendMessage(message.getTargetId(), message.getSenderUserId(), message.getContent(), message.getConversationType(), ReceiveRongDataHandler.getFriend(message.getTargetId()), mContext);
    }

    public static void friendMessage(String targetId, String senderUserId, MessageContent messageContent, Conversation.ConversationType conversationType, FriendResult.Friend mFriend, Context mContext) {

        // The friend's id is the chat's target id; mFriend is null for a wine message from a non-friend.
        RongMessageNotification.pushConversatonMessage(mContext, "", targetId, "");
        // 判断是否是后台
        if (ReceiveRongDataHandler.isBackground(mContext)) {

            //判断消息是否需要屏蔽,或者当前用户正在聊天界面
            if (ReceiveRongDataHandler.canDisturb(targetId, conversationType)) {
                // With no friend record the notification title stays empty rather than failing.
                String userName = "";
                if (mFriend != null) userName = mFriend.remarkName;

                RongMessageNotification.showNotify(targetId, senderUserId, ReceiveRongDataHandler.getValueContext(messageContent), userName, mContext);
            }

        } else {
            // Unlike the background branch, this runs with no canDisturb check.
            RongMessageNotification.setNotificationManager(mContext);
        }
    }
}
