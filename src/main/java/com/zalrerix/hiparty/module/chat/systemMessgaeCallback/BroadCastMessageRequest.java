/*
 * Extracts the text field from a system broadcast's JSON body and passes it unchanged to the
 * callback. Content that is not a TextMessage is ignored and the callback is not called.
 */
package com.zalrerix.hiparty.module.chat.systemMessgaeCallback;

import android.content.Context;

import com.zalrerix.hiparty.module.chat.entity.BroadCastMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.util.JsonUtil;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 系统广播
 */

public class BroadCastMessageRequest implements ReceiveMessageHandler.SystemMessageExtraRequest {
    @Override
    public void request(Message message, Context context, ReceiveMessageHandler.SystemMessageExtraCallback callback) {
        if (message.getContent() instanceof TextMessage) {
            //获取消息的实体类
            TextMessage textMessage = (TextMessage) message.getContent();

            //拿到消息的具体内容
            BroadCastMessage broadCastMessage = JsonUtil.fromJson(textMessage.getContent(), BroadCastMessage.class);
            String content;

            // No wrapper text is added, so an empty or null text reaches the callback as is.
            content = broadCastMessage.contentJson.text;
            // Without a callback, the parse runs only for its exceptions and has no effect.
            if (callback != null) {
                callback.callback(content);
            }
        }
    }
}
