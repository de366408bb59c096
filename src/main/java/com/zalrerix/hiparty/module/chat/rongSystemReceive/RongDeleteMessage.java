/*
 * Wraps three RongIMClient calls on the RongIM singleton, and each call is given a new
 * DeleteResult. Every method returns as soon as the request is made, so callers get no signal of
 * when or whether the deletion finished.
 */
package com.zalrerix.hiparty.module.chat.rongSystemReceive;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 删除本地的融云消息和会话，结果不回传
 */
public class RongDeleteMessage {

    /**
     * 清空会话中的全部消息
     */
    public static void clearMessages(Conversation.ConversationType conversationType, String targetId) {
        RongIM.getInstance().getRongIMClient().clearMessages(conversationType, targetId, new DeleteResult());
    }

    /**
     * 从会话列表中移除会话
     */
    public static void removeConversation(Conversation.ConversationType conversationType, String targetId) {
        RongIM.getInstance().getRongIMClient().removeConversation(conversationType, targetId, new DeleteResult());
    }

    /**
     * 删除一条消息
     */
    public static void deleteMessage(int messageId) {
        // Wraps the single id in a one-element array because deleteMessages takes a batch of ids.
        RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{messageId}, new DeleteResult());
    }

    /**
     * Both outcomes are ignored; a failed deletion is neither logged nor reported.
     */
    private static class DeleteResult extends RongIMClient.ResultCallback<Boolean> {
        @Override
        public void onSuccess(Boolean success) {
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
        }
    }
}
