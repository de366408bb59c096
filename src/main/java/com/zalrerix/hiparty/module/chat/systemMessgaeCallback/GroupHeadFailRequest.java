/*
 * Handles the notice that a group avatar failed review. It parses the text message's JSON body and
 * forwards its text field to the callback as is. Content that is not a TextMessage is ignored, and
 * no callback is made.
 */
package com.zalrerix.hiparty.module.chat.systemMessgaeCallback;

import android.content.Context;

import com.zalrerix.hiparty.module.chat.entity.GroupHeadMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.util.JsonUtil;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 组头像审核失败
 */

public class GroupHeadFailRequest implements ReceiveMessageHandler.SystemMessageExtraRequest {
        @Override
        public void request(Message message, Context context, ReceiveMessageHandler.SystemMessageExtraCallback callback) {
            if (message.getContent() instanceof TextMessage) {
                 TextMessage textMessage = (TextMessage) message.getContent();
                //拿到消息的具体内容
                GroupHeadMessage groupHeadMessage = JsonUtil.fromJson(textMessage.getContent(), GroupHeadMessage.class);
                String content;
                // No prefix is added here, unlike the friend and gift handlers; the server-side
                // text is shown verbatim.
                content = groupHeadMessage.contentJson.text;
                // The null check lets callers that need no display text pass no callback.
                if (callback != null) {
                    callback.callback(content);
                }
            }
        }
}
