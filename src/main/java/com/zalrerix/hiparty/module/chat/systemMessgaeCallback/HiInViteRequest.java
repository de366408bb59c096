/*
 * Builds a one-to-one HI invitation summary from the requester's nickname in the text message's
 * JSON body and passes it to the callback. Content that is not a TextMessage is skipped without a
 * callback.
 */
package com.zalrerix.hiparty.module.chat.systemMessgaeCallback;

import android.content.Context;

import com.zalrerix.hiparty.module.chat.entity.HiMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.util.JsonUtil;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * hi邀请
 */

public class HiInViteRequest implements ReceiveMessageHandler.SystemMessageExtraRequest {
    @Override
    public void request(Message message, Context context, ReceiveMessageHandler.SystemMessageExtraCallback callback) {
        if (message.getContent() instanceof TextMessage) {
            //获取消息的实体类
            TextMessage textMessage = (TextMessage) message.getContent();

            //拿到消息的具体内容
            HiMessage hiMessage = JsonUtil.fromJson(textMessage.getContent(), HiMessage.class);
            String content;
            // The requester's name field is used here, not nickName as in the gift and friend
            // handlers, and a null name prints as "null".
            content = hiMessage.contentJson.requesterNickName + "给您发了一个 一对一的HI";
            // A missing callback means the summary is built and discarded.
            if (callback != null) {
                callback.callback(content);
            }
        }
    }
}
