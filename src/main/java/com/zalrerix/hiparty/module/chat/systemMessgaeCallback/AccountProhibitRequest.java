/*
 * Handles a text system message that bans the account. It deletes the message from the local queue
 * and signs the analytics profile off. It then opens the login screen as a new task, carrying the
 * message text as a note, and broadcasts a permission-restricted logout event for open screens.
 * The callback is never invoked.
 */
package com.zalrerix.hiparty.module.chat.systemMessgaeCallback;

import android.content.Context;
import android.content.Intent;

import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;
import com.zalrerix.hiparty.module.sign.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 封号
 */

    public class AccountProhibitRequest implements ReceiveMessageHandler.SystemMessageExtraRequest {


    @Override
    public void request(Message message, Context context, ReceiveMessageHandler.SystemMessageExtraCallback callback) {

        // Non-text content is ignored entirely, so the message is then not deleted either.
        if (message.getContent() instanceof TextMessage) {
            //删除消息队列中的消息
            RongDeleteMessage.deleteMessage(message.getMessageId());
            TextMessage textMessage = (TextMessage) message.getContent();
            MobclickAgent.onProfileSignOff();
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK is required because the context may not be an Activity; starting an
            // activity from a non-activity context without it throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("loginOut", "loginOut");
            intent.putExtra(LoginActivity.LOG_OUT_NOTE, textMessage.getContent());
            context.startActivity(intent);
            Intent intentLoginOut = new Intent();
            intentLoginOut.putExtra(RongMessageNotification.BROADCAST_RECEIVER_TYPE, ReceiveMessageHandler.LOGIN_OUT);
            intentLoginOut.setAction("com.zalrerix.hiparty.base.baseActivty.broadcastReceiver");
            // Only receivers holding Config.BROADCAST_PERMISSION get it, and the LOGIN_OUT extra
            // tells them this is a logout event.
            context.sendBroadcast(intentLoginOut, Config.BROADCAST_PERMISSION);

        }
    }
}
