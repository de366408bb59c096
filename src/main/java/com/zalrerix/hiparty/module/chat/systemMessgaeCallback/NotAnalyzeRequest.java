/*
 * Fallback for system messages with no dedicated handler: it passes the raw text body to the
 * callback without parsing it as JSON. Content that is not a TextMessage yields no callback.
 */
package com.zalrerix.hiparty.module.chat.systemMessgaeCallback;

import android.content.Context;

import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 未解析的消息
 */

public class NotAnalyzeRequest implements ReceiveMessageHandler.SystemMessageExtraRequest {
    @Override
    public void request(Message message, Context context, ReceiveMessageHandler.SystemMessageExtraCallback callback) {

        if (message.getContent() instanceof TextMessage) {
            //获取消息的实体类
            TextMessage textMessage = (TextMessage) message.getContent();

            //拿到消息的具体内容
            String content;
            // The raw string, possibly a JSON body, is forwarded unchanged, so the user sees it
            // exactly as received.
            content = textMessage.getContent();
            if (callback != null) {
                callback.callback(content);
            }
        }
    }
}
