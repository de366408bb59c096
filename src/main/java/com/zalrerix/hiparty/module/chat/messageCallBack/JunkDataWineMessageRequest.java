/*
 * Handles messages routed under key "5", which are present-wine messages whose display tag is "2".
 * It deletes each one by its message id and shows nothing.
 */
package com.zalrerix.hiparty.module.chat.messageCallBack;

import android.content.Context;

import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongDeleteMessage;

import io.rong.imlib.model.Message;

public class JunkDataWineMessageRequest implements ReceiveMessageHandler.MessageExtraRequest {

    @Override
    public void request(Message message, Context context) {
        RongDeleteMessage.deleteMessage(message.getMessageId());
    }

}
