/*
 * Delivers new-message signals inside the app and to the status bar. Most methods send an
 * in-package broadcast with their own action string and extras keyed by the public static
 * constants, so receivers must read those same keys. All broadcasts except pushUnReadCount also
 * require receivers to hold Config.BROADCAST_PERMISSION. setNotificationManager plays only a
 * sound, while showNotify posts a custom-layout notification that opens MainFrameActivity. The
 * methods share no state beyond the key constants and BaseActivity.NOTIFICATION_FLAG, so they can
 * be called in any order.
 */
package com.zalrerix.hiparty.module.chat.rongSystemReceive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.widget.RemoteViews;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.module.main.MainFrameActivity;

import io.rong.imkit.util.AndroidEmoji;
import io.rong.imlib.model.Message;

public class RongMessageNotification {

    //banner框
    public static String BROADCAST_RECEIVER_TYPE = "broadcastReceiver_type";
    public static String BANNER_MESSAGE = "banner_message";
    public static String BANNER_TYPE = "BANNER_TYPE";
    //conversation的刷新
    public static String GROUP_ID = "group_id";
    public static String FRIEDN_ID = "friedn_id";
    public static String TargId = "targid";

    /**
     * 播放提示音
     */
    public static void setNotificationManager(Context mContext) {
        // 判断是否开启了消息语音提示
        if (BaseActivity.NOTIFICATION_FLAG) {
            // This posts an empty notification carrying only the default sound under the fixed id
            // 1, so each call replaces the previous one instead of stacking.
            NotificationManager manger = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            notification.icon = R.mipmap.ic_launcher;
            notification.defaults = Notification.DEFAULT_SOUND;
            manger.notify(1, notification);
        }
    }

    /**
     * 通过广播刷新banner框
     *
     * @param message
     */
    public static void showBannerTipsView(Message message, Context mContext) {
        Intent bannerTipsPush = new Intent("com.zalrerix.hiparty.base.baseActivty.broadcastReceiver");
        // The message travels under BANNER_MESSAGE. BROADCAST_RECEIVER_TYPE set to BANNER_TYPE
        // lets a receiver listening on this shared action tell banner requests from other types.
        bannerTipsPush.putExtra(BANNER_MESSAGE, message);
        bannerTipsPush.putExtra(BROADCAST_RECEIVER_TYPE, BANNER_TYPE);
        // setPackage limits delivery to this app, and the permission argument limits it further to
        // receivers holding Config.BROADCAST_PERMISSION.
        bannerTipsPush.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(bannerTipsPush, Config.BROADCAST_PERMISSION);
    }

    /**
     * 通过广播刷新conversation的列表
     *
     * @param groupId
     * @param friendId
     * @param targid
     */
    public static void pushConversatonMessage(Context mContext, String groupId, String friendId, String targid) {
        Intent mIntentConversation = new Intent("com.get.message.push");
        mIntentConversation.putExtra(GROUP_ID, groupId);
        mIntentConversation.putExtra(FRIEDN_ID, friendId);
        mIntentConversation.putExtra(TargId, targid);
        mIntentConversation.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(mIntentConversation, Config.BROADCAST_PERMISSION);
    }

    /**
     * 刷新地图界面
     *
     * @param message
     */
    public static void pushUnReadCount(Message message, Context mContext) {
        Intent mIntentUnMessagePush = new Intent("com.zalrerix.hiparty.module.main.map.MarkerActivity");
        mIntentUnMessagePush.putExtra(BANNER_MESSAGE, message);
        mIntentUnMessagePush.setPackage(mContext.getPackageName());
        // This is sent without the broadcast permission, so any receiver in this package
        // registered for the action gets it.
        mContext.sendBroadcast(mIntentUnMessagePush);
    }

    public static void cupPubRed(Context mContext) {
        Intent cupPubRedIntent = new Intent("com.zalrerix.hiparty.cuppub.red");
        cupPubRedIntent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(cupPubRedIntent, Config.BROADCAST_PERMISSION);
    }

    /**
     * 显示小红点
     */
    public static void showMessageNumber(Context mContext, int messageNumber) {
        Intent messageIntent = new Intent("com.zalrerix.hiparty.message.number");
        // The count uses the literal key "messageNumber" rather than a shared constant, so
        // receivers must use the same string.
        messageIntent.putExtra("messageNumber", messageNumber);
        messageIntent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(messageIntent, Config.BROADCAST_PERMISSION);
    }

    /**
     * 通过系统状态栏拉起notify
     */
    public static void showNotify(String targetId, String senderUserId, String valueContext, String userName, Context mContext) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        intent.setClass(mContext, MainFrameActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // targetId and senderUserId must be decimal integer strings, because Integer.parseInt
        // throws NumberFormatException otherwise. Using targetId as the request code gives each
        // target its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes an existing one with the
        // same code.
        PendingIntent pi = PendingIntent.getActivity(mContext, Integer.parseInt(targetId), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification;
        // Notification.Builder.build() needs API 16, so older devices fall back to the plain
        // constructor and set the icon field directly.
        if (Build.VERSION.SDK_INT >= 16) {
            notification = new Notification.Builder(mContext)
                    .setSmallIcon(R.mipmap.ic_launcher).build();
        } else {
            notification = new Notification();
            notification.icon = R.mipmap.ic_launcher;
        }
        RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
                R.layout.notification_message);
        contentView.setImageViewResource(R.id.headIcon, R.mipmap.ic_launcher);
        // The text passes through AndroidEmoji.ensure so that emoji display in the custom layout.
        SpannableString sps = new SpannableString(AndroidEmoji.ensure(valueContext));
        contentView.setTextViewText(R.id.userMessage, sps);
        contentView.setTextViewText(R.id.userName, userName);
        notification.defaults = Notification.DEFAULT_SOUND;
        // FLAG_AUTO_CANCEL dismisses the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentView = contentView;
        notification.contentIntent = pi;
        // The notification id is the sender id, so a new message from the same sender replaces
        // that sender's earlier notification.
        notificationManager.notify(Integer.parseInt(senderUserId),
                notification);
    }

}
