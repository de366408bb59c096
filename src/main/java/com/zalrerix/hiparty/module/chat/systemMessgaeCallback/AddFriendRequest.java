/*
 * Turns a friend-request text message into a one-line summary, built from the sender's nickname in
 * its JSON body, and passes it to the callback. Other content types produce no call.
 */
package com.zalrerix.hiparty.module.chat.systemMessgaeCallback;

import android.content.Context;

import com.zalrerix.hiparty.module.chat.entity.AddFriendMessage;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.util.JsonUtil;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * 申请加为好友
 */

public class AddFriendRequest implements ReceiveMessageHandler.SystemMessageExtraRequest {
    @Override
    public void request(Message message, Context context, ReceiveMessageHandler.SystemMessageExtraCallback callback) {
        if (message.getContent() instanceof TextMessage) {
            //获取消息的实体类
            TextMessage textMessage = (TextMessage) message.getContent();

            //拿到消息的具体内容
            AddFriendMessage addFriendMessage = JsonUtil.fromJson(textMessage.getContent(), AddFriendMessage.class);
            String content;
            // A null nickName is joined as the literal text "null" by Java string concatenation.
            content = addFriendMessage.contentJson.nickName + "请求您为好友";
            // A null callback is allowed; the message is still parsed, but the text is dropped.
            if (callback != null) {
                callback.callback(content);
            }
        }

    }
}
