/*
 * Handles a received message by first calling cupPubRed, which happens for every message this
 * handler gets. Only when the content is a TextMessage does it go on: it shows a notification with
 * a fixed title, clears the SYSTEM conversation with target "1001", and saves a true cupPub flag
 * in user prefs.
 */
package com.zalrerix.hiparty.module.chat.messageCallBack;

import android.content.Context;

import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 自助纳入策略模式实现
 * 处理cupPub 推送消息问题
 *
 */
public class CupPubRequest implements ReceiveMessageHandler.MessageExtraRequest {
    @Override
    public void request(Message message, Context mContext) {
        RongMessageNotification.cupPubRed(mContext);
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();

            RongMessageNotification.showNotify(message.getTargetId(), message.getSenderUserId(), textMessage.getContent(), "HiParty", mContext);
            RongDeleteMessage.clearMessages(Conversation.ConversationType.SYSTEM, "1001");
            // Prefs are written only after the notification and the clear have been issued, and
            // only for text content.
            UserPrefs mPrefs = UserPrefs.get(mContext);
            mPrefs.setCupPub(true);
            mPrefs.save();
        }
    }
}
