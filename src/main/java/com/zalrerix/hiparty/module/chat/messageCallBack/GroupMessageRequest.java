/*
 * Handles a group message: request pushes the unread count and passes the message, with the group
 * info found by target id, to groupMessage. For text content, groupMessage checks whether the
 * user's own nickname is mentioned. On a hit it records an AtMeGroup both in
 * ConversationMessageAdapter.atMeGroups and in the "atFriend" table, keeping one per group. It
 * then calls pushConversatonMessage with the group id. In the background it shows a notification
 * titled with the group name, prefixed with "[有人@我]" when mentioned; in the foreground it calls
 * setNotificationManager. The static atUserName carries the mention result from the first step to
 * the notification step.
 */
package com.zalrerix.hiparty.module.chat.messageCallBack;

import android.content.Context;
import android.text.TextUtils;

import com.zalrerix.hiparty.entity.result.AtMeGroup;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.adpter.ConversationMessageAdapter;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.RongMessageNotification;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * 群消息推送
 */
public class GroupMessageRequest implements ReceiveMessageHandler.MessageExtraRequest {
    private Context mContext;
    /**
     * Static, so it is created on the first mention in the process and shared by every later call.
     */
    public static SqlInfoDao sqlInfoDaoAtFriend; //存储群中@好友
    /**
     * Set on each text message to the own nickname when mentioned and to "" when not; a non-text
     * message leaves it unchanged.
     */
    private static String atUserName; // atuser 昵称
    /**
     * Read from prefs for each group text message.
     */
    private static String nickName;  // 保存自己的nickName

    @Override
    public void request(Message message, Context mContext) {
        this.mContext = mContext;

        // 推送未读消息推送
        RongMessageNotification.pushUnReadCount(message, mContext);
        groupMessage(message.getTargetId(), message.getSenderUserId(), message.getContent(), message.getMessageId(), message.getConversationType(), ReceiveRongDataHandler.getGroupFriend(message.getTargetId()), mContext);
    }

    /**
     * 群消息推送
     *
     * @param targetId         接收人id
     * @param senderUserId     发送人id
     * @param messageContent   消息对象
     * @param messageId        消息id
     * @param conversationType 消息类型
     * @param groupFriend      接收人信息
     */
    public static void groupMessage(String targetId, String senderUserId, MessageContent messageContent, int messageId, Conversation.ConversationType conversationType, FriendResult.GroupFriend groupFriend, Context mContext) {
        //判断是否@我
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            // Read fresh for each text message, so a nickname change applies from the next message
            // on.
            nickName = UserPrefs.get(mContext).getNickname();
            // The name must not run on into a longer word: a nickname "Ann" does not match text
            // containing only "@Anna", while "@小明晚上好" still mentions "小明", as Chinese text
            // follows a name without a space.
            String atNickName = "@" + nickName;
            // 判断是否包含@用户
            if (containsMention(textMessage.getContent(), atNickName)) {
                atUserName = nickName;

                if (sqlInfoDaoAtFriend == null) {
                    sqlInfoDaoAtFriend = new SqlInfoDao(mContext, "atFriend");
                }
                // 存储@user
                AtMeGroup atFriend = new AtMeGroup();
                // The stored record holds the group id, the message id as a string and the flag
                // "1".
                atFriend.setGroupId(groupFriend.groupId);
                atFriend.setMessageId(String.valueOf(messageId));
                atFriend.setAtFriendExit("1");

                // 重复添加@去重
                for (int i = 0; i < ConversationMessageAdapter.atMeGroups.size(); i++) {
                    AtMeGroup atMeGroup = ConversationMessageAdapter.atMeGroups.get(i);
                    if (atMeGroup.getGroupId().equals(targetId)) {
                        ConversationMessageAdapter.atMeGroups.remove(i);
                    }
                }
                ConversationMessageAdapter.atMeGroups.add(atFriend);

                // The stored row is replaced the same way, by a delete on groupId then an insert;
                // a failure is only printed, and the in-memory list has already been updated.
                try {
                    sqlInfoDaoAtFriend.delete("groupId", groupFriend.groupId);
                    sqlInfoDaoAtFriend.insert(atFriend);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                atUserName = "";
            }
        }
        // Runs for every group message, mentioned or not, before the background check.
        RongMessageNotification.pushConversatonMessage(mContext, groupFriend.groupId, "", "");
        // 判断消息是否在后台
        if (ReceiveRongDataHandler.isBackground(mContext)) {

            //判断消息是否需要屏蔽,或者当前用户正在聊天界面
            if (ReceiveRongDataHandler.canDisturb(targetId, conversationType)) {

                String userName = "";
                if (groupFriend != null) userName = groupFriend.groupName;

                String valueContent;
                //判断是否有@我消息
                if (!TextUtils.isEmpty(GroupMessageRequest.atUserName)) {
                    // This inner check keeps a non-text message on the plain summary even if
                    // atUserName still holds a name from an earlier text message.
                    if (messageContent instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) messageContent;
                        valueContent = "[有人@我]" + textMessage.getContent();
                    } else {
                        valueContent = ReceiveRongDataHandler.getValueContext(messageContent);
                    }
                } else {
                    valueContent = ReceiveRongDataHandler.getValueContext(messageContent);
                }
                // 消息推送
                RongMessageNotification.showNotify(targetId, senderUserId, valueContent, userName, mContext);
            }

        } else {
            // In the foreground, unlike the background branch, group info must also be present
            // before anything is done.
            if (groupFriend != null && ReceiveRongDataHandler.canDisturb(targetId, conversationType)) {
                // 推送消息
                RongMessageNotification.setNotificationManager(mContext);
            }
        }
    }

    private static boolean containsMention(String content, String atNickName) {
        int index = content.indexOf(atNickName);
        while (index >= 0) {
            int end = index + atNickName.length();
            if (end >= content.length() || !Character.isLetterOrDigit(content.charAt(end))
                    || Character.getType(content.charAt(end)) == Character.OTHER_LETTER
                    || Character.getType(content.charAt(end - 1)) == Character.OTHER_LETTER) return true;
            // The search resumes one char past the last hit, so overlapping occurrences are
            // checked too.
            index = content.indexOf(atNickName, index + 1);
        }
        return false;
    }
}
