/*
 * Keeps in-memory copies of the friend, group and muted-group lists loaded from local SQLite
 * tables, and offers static helpers that turn incoming Rong messages into display text for
 * notifications and banners. getInstance fills the three shared static lists, and getFriend,
 * getGroupFriend and canDisturb then read them, so they find nothing until getInstance has run.
 * getNotificationMessage picks the text from the numeric code in a text message's extra field.
 * getValueContext picks it from the content class. isGoodJson, josnToFriend and isBackground are
 * standalone helpers that touch none of the shared lists.
 */
package com.zalrerix.hiparty.module.chat.rongSystemReceive;

import android.app.ActivityManager;
import android.content.Context;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.entity.result.AvoidDisturbResult;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGroupGiftMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPPresentWineMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPVideoMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPVisitCardMessage;
import com.zalrerix.hiparty.module.chat.entity.AddFriend;
import com.zalrerix.hiparty.module.chat.entity.AddFriendMessage;
import com.zalrerix.hiparty.module.chat.entity.BroadCastMessage;
import com.zalrerix.hiparty.module.chat.entity.GiftMessage;
import com.zalrerix.hiparty.module.chat.entity.GroupHeadMessage;
import com.zalrerix.hiparty.module.chat.entity.HiMessage;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.util.JsonUtil;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类是统一管理notify 或者 banner 弹框管理类
 */
public class ReceiveRongDataHandler {
    /**
     * 所有的好友
     */
    public static List<FriendResult.Friend> allFriends = new ArrayList<>();
    /**
     * 所有的群
     */
    public static List<FriendResult.GroupFriend> groupFriends = new ArrayList<>();
    /**
     * 免打扰群聊
     */
    public static List<AvoidDisturbResult> avoidDisturbResults = new ArrayList<>();


    public static void getInstance(SqlInfoDao friendSql, SqlInfoDao groupFrinedsSql, SqlInfoDao infoDaoAvoidDisturbsql) {
        // The friend and group lists are emptied before reloading. If a load throws, the lists not
        // yet reloaded stay empty rather than keeping stale rows. The muted list is not cleared,
        // so it keeps its earlier contents if its own load fails.
        allFriends.clear();
        groupFriends.clear();
        try {
            // Each getAll result replaces the list reference, so any caller still holding the old
            // list object sees it empty after the clear above.
            allFriends = friendSql.getAll(FriendResult.Friend.class);
            groupFriends = groupFrinedsSql.getAll(FriendResult.GroupFriend.class);
            avoidDisturbResults = infoDaoAvoidDisturbsql.getAll(AvoidDisturbResult.class);

        } catch (Exception e) {
            // Failures are only printed, and the method returns normally with whatever lists were
            // loaded before the exception.
            e.printStackTrace();
        }
    }

    /**
     * Only text messages produce text here, and any other content type yields an empty string. For
     * text messages the extra field selects a JSON layout, and the sender nickname or text is
     * pulled out of its contentJson.
     */
    public static String getNotificationMessage(Message message) {
        String valueContent = "";
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            // Putting the literal first keeps a null extra from throwing. For example, extra "4"
            // whose contentJson.nickName is "Ann" yields "Ann" followed by the fixed gift phrase.
            if ("3".equals(textMessage.getExtra())) {
                // 加为好友的请求消息
                AddFriendMessage friendMessage = JsonUtil.fromJson(textMessage.getContent(), AddFriendMessage.class);
                valueContent = friendMessage.contentJson.nickName + "请求您为好友";
            } else if ("4".equals(textMessage.getExtra())) {
                //礼物消息
                GiftMessage giftMessage = JsonUtil.fromJson(textMessage.getContent(), GiftMessage.class);
                valueContent = giftMessage.contentJson.nickName + "赠送您礼物";
            } else if ("5".equals(textMessage.getExtra())) {
                //  一对一的消息
                HiMessage hiMessage = JsonUtil.fromJson(textMessage.getContent(), HiMessage.class);
                valueContent = hiMessage.contentJson.requesterNickName + "给您发了一个 一对一的HI";
            } else if ("31".equals(textMessage.getExtra())) {
                //广播
                BroadCastMessage broadCastMessage = JsonUtil.fromJson(textMessage.getContent(), BroadCastMessage.class);
                valueContent = broadCastMessage.contentJson.text;
            } else if ("34".equals(textMessage.getExtra())) {
                //群头消息
                GroupHeadMessage groupHeadMessage = JsonUtil.fromJson(textMessage.getContent(), GroupHeadMessage.class);
                valueContent = groupHeadMessage.contentJson.text;
            } else {
                // Any other extra, including null, shows the raw text content unchanged.
                valueContent = textMessage.getContent();
            }
        }
        return valueContent;
    }

    /**
     * 查询已经存在的好友
     *
     * @param targetId
     */
    public static FriendResult.Friend getFriend(String targetId) {
        // A linear scan returns the first friend whose friendId equals targetId. It returns null
        // when none matches or the list is null. targetId must not be null, because equals is
        // called on it.
        FriendResult.Friend friendList = null;
        if (allFriends != null) {
            for (int j = 0; j < allFriends.size(); j++) {
                if (targetId.equals(allFriends.get(j).friendId)) {
                    friendList = allFriends.get(j);
                    break;
                }
            }
        }
        return friendList;
    }


    /**
     * 查询已经存在的群
     *
     * @param targetId
     */
    public static FriendResult.GroupFriend getGroupFriend(String targetId) {
        // The first exact match wins. It returns null when no group matches.
        FriendResult.GroupFriend groupFriend = null;
        for (int i = 0; i < groupFriends.size(); i++) {
            if (groupFriends.get(i).groupId.equals(targetId)) {
                groupFriend = groupFriends.get(i);
                break;
            }
        }
        return groupFriend;
    }

    /**
     * json转化为： AddFriend 的对象
     *
     * @param jsonString
     * @return
     */
    public static AddFriend josnToFriend(String jsonString) {
        // The result stays null when parsing throws, so callers check for null instead of
        // catching.
        AddFriend addFriend = null;
        try {
            addFriend = JsonUtil.fromJson(jsonString, AddFriend.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addFriend;
    }

    /**
     * 根据不同的消息类型选择展示的内容
     *
     * @param messageContent
     * @return
     */
    public static String getValueContext(MessageContent messageContent) {
        // Checks run in order and the first matching class wins, while unknown classes leave the
        // empty string. Text and information notifications show their own text. The media types
        // show a localized label from App.instance resources, and gift and group gift share one
        // label.
        String valueContext = "";
        if (messageContent instanceof TextMessage) {
            valueContext = ((TextMessage) messageContent).getContent();
        } else if (messageContent instanceof ImageMessage) {
            valueContext = App.instance.getString(R.string.picture);
        } else if (messageContent instanceof VoiceMessage) {
            valueContext = App.instance.getString(R.string.yuyin);
        } else if (messageContent instanceof HPGiftMessage || messageContent instanceof HPGroupGiftMessage) {
            valueContext = App.instance.getString(R.string.liwu);
        } else if (messageContent instanceof HPVisitCardMessage) {
            valueContext = App.instance.getString(R.string.mingpian);
        } else if (messageContent instanceof HPPresentWineMessage) {
            valueContext = App.instance.getString(R.string.present_wine);
        } else if (messageContent instanceof InformationNotificationMessage) {
            valueContext = ((InformationNotificationMessage) messageContent).getMessage();
        } else if (messageContent instanceof HPVideoMessage) {
            valueContext = App.instance.getString(R.string.video);
        }
        return valueContext;
    }

    /**
     * 判断是Json
     *
     * @param json
     * @return
     */
    public static boolean isGoodJson(String json) {
        try {
            // Only syntax is tested and the parse result is discarded. Any JsonParseException
            // makes the method return false.
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * 判断程序是否在后台运行
     *
     * @param context
     * @return
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();
        // Only the entry whose process name equals the package name decides, and any importance
        // other than IMPORTANCE_FOREGROUND counts as background. If no entry matches, the method
        // reports foreground by returning false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo
                        .IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 是否可以打扰
     *
     * @return
     */
    public static boolean canDisturb(String groupId, Conversation.ConversationType conversationType) {
        // Only group conversations can be muted, so private chats and a null type always return
        // true.
        boolean canDisturb = true;
        if (conversationType != null && conversationType == Conversation.ConversationType.GROUP) {
            AvoidDisturbResult avoidDisturbResult = new AvoidDisturbResult();
            avoidDisturbResult.setGroupId(groupId);
            avoidDisturbResult.setAvoidDisturb("1");
            // 不打扰
            if (avoidDisturbResults.contains(avoidDisturbResult)) {
                return false;
            }
        }
        return canDisturb;
    }
}
