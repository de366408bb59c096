/*
 * Handles a received message by calling cupPubRed for every message, and then, only when the
 * content is a gift notification, decides whether to keep it. deleteMessage keeps the notification
 * when the current user is its sender or its receiver. Any other gift notification is deleted
 * locally by message id. The current user id is cached in a static field on first use.
 */
package com.zalrerix.hiparty.module.chat.messageCallBack;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftNotificationMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import io.rong.imlib.model.Message;

/**
 * 抢礼物消息结束消息
 *
 */
public class GroupNoticationRequest implements ReceiveMessageHandler.MessageExtraRequest {
    private static String userId;
    @Override
    public void request(Message message, Context mContext) {
        RongMessageNotification.cupPubRed(mContext);
        if (message.getContent() instanceof HPGiftNotificationMessage) {
            deleteMessage(mContext, message);
        }
    }


    /**
     *删除消息
     *
     */
    public static void deleteMessage(Context mContext, Message message) {
        HPGiftNotificationMessage mHPGiftNotificationMessage = (HPGiftNotificationMessage) message.getContent();
        // Loaded from prefs only while empty; once set it is not reloaded for the rest of the
        // process.
        if (TextUtils.isEmpty(userId))
            userId = String.valueOf(UserPrefs.get(mContext).getUserId());
        // 是否删除离线消息
        boolean DELETE_MESSAGE = true;

        // 已被抢完
        if ("1".equals(mHPGiftNotificationMessage.getEndedRobGift()) && userId.equals(mHPGiftNotificationMessage.getSendUserId())) {
            DELETE_MESSAGE = false;
            // 自己发送的抢红包
        } else if (userId.equals(mHPGiftNotificationMessage.getSendUserId())) {
            DELETE_MESSAGE = false;
        } else if (userId.equals(mHPGiftNotificationMessage.getReceiveUserId())) {
            DELETE_MESSAGE = false;
        }

        // For example, with user "42", sender "7" and receiver "9", no branch clears the flag and
        // the message is deleted; with sender "42" it is kept.
        if (DELETE_MESSAGE)
            RongDeleteMessage.deleteMessage(message.getMessageId());
    }
}
