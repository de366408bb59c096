/*
 * Builds a short received-gift summary from the sender's nickname in the text message's JSON body
 * and passes it to the callback. The list row, in contrast, parses the same GiftMessage for full
 * details. Content that is not a TextMessage gets no callback.
 */
package com.zalrerix.hiparty.module.chat.systemMessgaeCallback;

import android.content.Context;

import com.zalrerix.hiparty.module.chat.entity.GiftMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.util.JsonUtil;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 收到礼物
 */

public class ReiviceGiftRequest implements ReceiveMessageHandler.SystemMessageExtraRequest {
    @Override
    public void request(Message message, Context context, ReceiveMessageHandler.SystemMessageExtraCallback callback) {
        if (message.getContent() instanceof TextMessage) {
            //获取消息的实体类
            TextMessage textMessage = (TextMessage) message.getContent();

            //拿到消息的具体内容
            GiftMessage giftMessage = JsonUtil.fromJson(textMessage.getContent(), GiftMessage.class);
            String content;
            // Only the nickname is used; gift name, price and image are left to the row renderer.
            content = giftMessage.contentJson.nickName + "赠送您礼物";
            // A null callback is tolerated, and the summary then goes unused.
            if (callback != null) {
                callback.callback(content);
            }
        }
    }
}
