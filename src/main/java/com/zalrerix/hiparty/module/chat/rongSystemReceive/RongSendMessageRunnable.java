/*
 * Wraps one Rong send call in a Runnable so it can be handed to any thread or executor. The
 * constructor captures content, target and conversation type, and run() sends them with empty push
 * content and push data. Only the Message result callback is forwarded, to the optional
 * SendMessageSuccess listener. The send-status callbacks and any errors are ignored.
 */
package com.zalrerix.hiparty.module.chat.rongSystemReceive;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongSendMessageRunnable implements Runnable {
    private MessageContent messageContent;
    private String targetId;
    private Conversation.ConversationType conversationType;
    private SendMessageSuccess messageSuccess;

    public RongSendMessageRunnable(MessageContent messageContent, String targetId, Conversation.ConversationType conversationType) {
        this.messageContent = messageContent;
        this.targetId = targetId;
        this.conversationType = conversationType;
    }

    public void setSendMessageSuccess(SendMessageSuccess messageSuccess) {
        this.messageSuccess = messageSuccess;
    }

    @Override
    public void run() {
        /**
         * 发送消息。
         */
        RongIM.getInstance().getRongIMClient().sendMessage(conversationType, targetId, messageContent, "", "", new SendMessage(), new ResultCallback());
    }

    /**
     * 发送消息的结果回调成功时回调此接口。
     */
    public interface SendMessageSuccess {
        void onSuccess(Message message);
    }

    public class ResultCallback extends RongIMClient.ResultCallback<Message> {

        @Override
        public void onError(RongIMClient.ErrorCode e) {

        }

        @Override
        public void onSuccess(Message message) {
            // messageSuccess is read when the callback fires. A listener set after run() but
            // before completion is still notified, and with none set the result is dropped.
            if (messageSuccess != null) {
                messageSuccess.onSuccess(message);
            }
        }
    }

    public class SendMessage extends RongIMClient.SendMessageCallback {
        @Override
        public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
        }

        @Override
        public void onSuccess(Integer integer) {
        }
    }
}
