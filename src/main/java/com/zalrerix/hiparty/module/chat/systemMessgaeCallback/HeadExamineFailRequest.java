/*
 * Clears the saved avatar URL in the user preferences, saves them, and then calls the callback
 * with an empty string. It runs for any message content and reads nothing from the message.
 */
package com.zalrerix.hiparty.module.chat.systemMessgaeCallback;

import android.content.Context;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import io.rong.imlib.model.Message;

/**
 * 个人头像审核失败
 */

public class HeadExamineFailRequest implements ReceiveMessageHandler.SystemMessageExtraRequest {
    @Override
    public void request(Message message, Context context, ReceiveMessageHandler.SystemMessageExtraCallback callback) {
        UserPrefs userPrefs = UserPrefs.get(App.instance);
        userPrefs.setAvatarURL("");
        userPrefs.save();
        if (callback != null) {
            // An empty string, not null, is passed because this notice carries no text of its own
            // to show.
            callback.callback("");
        }
    }
}
