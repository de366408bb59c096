/*
 * Handles messages from target "1000", routed under key "1". It first pushes the unread count and
 * a conversation update. For text messages it then hands off to the SystemMessageExtraRequest
 * registered under the text's extra, together with a callback. The callback shows a system
 * notification with the content it is given, but only when the app is in the background and the
 * extra is not "9" or "10".
 */
package com.zalrerix.hiparty.module.chat.messageCallBack;

import android.content.Context;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class SystemMessageRequest implements ReceiveMessageHandler.MessageExtraRequest {
    private Context mContext;

    @Override
    public void request(Message message, Context context) {
        mContext = context;
        handleSystemMessage(message);
    }

    public void handleSystemMessage(Message message) {
        // 未读数量
        RongMessageNotification.pushUnReadCount(message, mContext);
        RongMessageNotification.pushConversatonMessage(mContext, "", "", message.getTargetId());
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            ReceiveMessageHandler.SystemMessageExtraRequest extraRequest = ReceiveMessageHandler.getInstance(mContext).systemMessageExtraMap.get
                    (textMessage.getExtra());
            boolean showNotifyFlag = true;
            // Extras "9" and "10" are both registered to AccountProhibitRequest, and no
            // notification is shown for them.
            if ("9".equals(textMessage.getExtra()) || "10".equals(textMessage.getExtra()) || "9".equals(textMessage.getExtra())) {
                //對應 账号被禁用
                showNotifyFlag = false;
            }
            boolean isBackground = ReceiveRongDataHandler.isBackground(mContext);
            if (!isBackground && showNotifyFlag) {
                RongMessageNotification.setNotificationManager(mContext);
            }
            // Example: in the foreground, isBackground is false, so setNotificationManager runs
            // above and this flag becomes false. In the background with extra "3", the flag stays
            // true and the callback shows the notification.
            showNotifyFlag = (showNotifyFlag && isBackground);

            ReceiveMessageHandler.SystemMessageExtraCallback messageExtraCallback = new SystemMessageExtraCallback(showNotifyFlag, message);
            // An extra with no registered request gets only the unread-count and conversation
            // pushes above.
            if (extraRequest != null) {
                extraRequest.request(message, mContext, messageExtraCallback);
            }
        }
    }

    /**
     * A non-static inner class, so callback can read the enclosing request's mContext.
     */
    public class SystemMessageExtraCallback implements ReceiveMessageHandler.SystemMessageExtraCallback {

        private boolean showNotifyFlag;
        private Message message;

        public SystemMessageExtraCallback(boolean showNotifyFlag, Message message) {
            this.showNotifyFlag = showNotifyFlag;
            this.message = message;
        }

        @Override
        public void callback(String messageContent) {
            if (showNotifyFlag) {
                String valueName = App.instance.getString(R.string.system_message);
                RongMessageNotification.showNotify(message.getTargetId(), message.getSenderUserId(), messageContent, valueName, mContext);
            }
        }
    }
}
