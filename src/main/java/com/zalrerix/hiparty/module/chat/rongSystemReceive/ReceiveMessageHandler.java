/*
 * Receives IM messages and routes each one to a handler chosen from its target id, content type
 * and the stored friend and group tables. It holds a shared instance that getInstance creates
 * lazily, and any constructor call that takes a context replaces it. That constructor opens four
 * SqlInfoDao tables and hands the friend, group and avoid-disturb tables to
 * ReceiveRongDataHandler. registerMessageCallBack must run before messages arrive, and
 * registerReceiveMessageListener connects onReceiveMessageListener. It also watches the connection
 * status and sends the user to the login screen when kicked offline.
 */
package com.zalrerix.hiparty.module.chat.rongSystemReceive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftNotificationMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPPresentWineMessage;
import com.zalrerix.hiparty.module.chat.entity.RongMessage;
import com.zalrerix.hiparty.module.chat.messageCallBack.CupPubRequest;
import com.zalrerix.hiparty.module.chat.messageCallBack.FriendMessageRequest;
import com.zalrerix.hiparty.module.chat.messageCallBack.GroupMessageRequest;
import com.zalrerix.hiparty.module.chat.messageCallBack.GroupNoticationRequest;
import com.zalrerix.hiparty.module.chat.messageCallBack.JunkDataMessageRequest;
import com.zalrerix.hiparty.module.chat.messageCallBack.JunkDataWineMessageRequest;
import com.zalrerix.hiparty.module.chat.messageCallBack.SystemMessageRequest;
import com.zalrerix.hiparty.module.chat.systemMessgaeCallback.AccountProhibitRequest;
import com.zalrerix.hiparty.module.chat.systemMessgaeCallback.AddFriendRequest;
import com.zalrerix.hiparty.module.chat.systemMessgaeCallback.BroadCastMessageRequest;
import com.zalrerix.hiparty.module.chat.systemMessgaeCallback.GroupHeadFailRequest;
import com.zalrerix.hiparty.module.chat.systemMessgaeCallback.HeadExamineFailRequest;
import com.zalrerix.hiparty.module.chat.systemMessgaeCallback.HiInViteRequest;
import com.zalrerix.hiparty.module.chat.systemMessgaeCallback.NotAnalyzeRequest;
import com.zalrerix.hiparty.module.chat.systemMessgaeCallback.ReiviceGiftRequest;
import com.zalrerix.hiparty.module.sign.LoginActivity;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.HashMap;
import java.util.Map;

public class ReceiveMessageHandler {
    private static ReceiveMessageHandler receiveMessageHandler = null;
    public Context mContext;
    public static String LOGIN_OUT = "login_out";

    /**
     * Static so message handlers can read and write friends without an instance. Each context
     * constructor call reassigns it.
     */
    public static SqlInfoDao friendSql;
    private SqlInfoDao groupFriendsSql;
    private SqlInfoDao infoDaoAvoidDisturbsql;
    public SqlInfoDao conversationSql;


    /**
     * Keyed by a text message's extra and read by SystemMessageRequest to pick a system handler.
     */
    public Map<String, SystemMessageExtraRequest> systemMessageExtraMap = null;
    //推送消息匹配
    private Map<String, MessageExtraRequest> messageExtraMap = null;

    private RongIMClient rongIMClient;

    /**
     * Leaves the maps and tables unset and does not become the shared instance.
     */
    public ReceiveMessageHandler() {
    }

    public ReceiveMessageHandler(Context context) {
        systemMessageExtraMap = new HashMap<>();
        messageExtraMap = new HashMap<>();
        conversationSql = new SqlInfoDao(context, "conversationGarbagData");
        infoDaoAvoidDisturbsql = new SqlInfoDao(context, "avoidDisturb");
        friendSql = new SqlInfoDao(context, "friendList");
        groupFriendsSql = new SqlInfoDao(context, "groupLsit");
        // Whichever instance is built last with a context becomes the one getInstance returns.
        receiveMessageHandler = this;
        mContext = context;
        ReceiveRongDataHandler.getInstance(friendSql, groupFriendsSql, infoDaoAvoidDisturbsql);
    }

    /**
     * The context only matters on the first call. Later calls return the existing instance and
     * ignore it.
     */
    public static ReceiveMessageHandler getInstance(Context context) {
        if (receiveMessageHandler == null) {
            receiveMessageHandler = new ReceiveMessageHandler(context);
        }
        return receiveMessageHandler;
    }

    public interface MessageExtraCallback {
        public void callback(String messageContent);
    }

    public interface MessageExtraRequest {
        public void request(Message message, Context context);
    }

    /**
     * Every received message is passed to getReceiveMessage for routing.
     */
    RongIMClient.OnReceiveMessageListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int i) {
            getReceiveMessage(message);
            return true;
        }
    };

    //注册 IM 消息监听事件
    public void registerReceiveMessageListener() {
        // If RongIM has no instance yet, registration is skipped without error and must be
        // repeated later.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().setOnReceiveMessageListener(onReceiveMessageListener);
        }
    }

    //设置连接状态监听器(SDK)
    public void setConnectionStatusListener() {
        if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
            return;
        }
        rongIMClient = RongIM.getInstance().getRongIMClient();
        rongIMClient.setConnectionStatusListener(new ConnectionStatusListener());
    }

    public class ConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            //被踢出登录就跳转到登录页面
            if (connectionStatus.getValue() == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT.getValue()) {
                MobclickAgent.onProfileSignOff();
                Intent intent = new Intent(mContext, LoginActivity.class);
                // Required because mContext need not be an Activity, and starting an activity from
                // a non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("loginOut", "loginOut");
                intent.putExtra(LoginActivity.LOG_OUT_NOTE, "您的账号在其他设备登录，您被迫下线");
                mContext.startActivity(intent);
                Intent intentLoginOut = new Intent();
                intentLoginOut.putExtra(RongMessageNotification.BROADCAST_RECEIVER_TYPE, LOGIN_OUT);
                intentLoginOut.setAction("com.zalrerix.hiparty.base.baseActivty.broadcastReceiver");
                // Only receivers holding Config.BROADCAST_PERMISSION get this login_out broadcast.
                mContext.sendBroadcast(intentLoginOut, Config.BROADCAST_PERMISSION);
            }
        }
    }


    //注册消息回调事件
    public void registerMessageCallBack() {
        // Each call builds fresh handler instances, so clearing first drops the previous ones
        // instead of mixing them in.
        messageExtraMap.clear();//注册之前清空并重新注册
        registerMessage("1", new SystemMessageRequest());
        registerMessage("2", new FriendMessageRequest());
        registerMessage("3", new GroupMessageRequest());
        registerMessage("4", new JunkDataMessageRequest());
        registerMessage("5", new JunkDataWineMessageRequest());
        registerMessage("6", new CupPubRequest());
        registerMessage("7", new GroupNoticationRequest());
    }

    //注册消息(RongCloud)
    public void registerMessage(String extra, MessageExtraRequest request) {
        // Empty keys are ignored, and a repeated key replaces the earlier handler.
        if (!TextUtils.isEmpty(extra)) {
            messageExtraMap.put(extra, request);
        }
    }

    //注册系统消息回调事件
    public void registerSystemMessageCallBack() {
        systemMessageExtraMap.clear();//注册之前清空并重新注册
        registerSystemMessage("11", new HeadExamineFailRequest());

        registerSystemMessage("3", new AddFriendRequest());
        registerSystemMessage("4", new ReiviceGiftRequest());
        registerSystemMessage("5", new HiInViteRequest());
        registerSystemMessage("9", new AccountProhibitRequest());
        registerSystemMessage("10", new AccountProhibitRequest());
        /**
         * 系统广播消息
         */
        registerSystemMessage("31", new BroadCastMessageRequest());
        /**
         * 群头像提交失败
         */
        registerSystemMessage("34", new GroupHeadFailRequest());
        /**
         * 不需要解析的消息
         */
        NotAnalyzeRequest notAnalyzeRequest = null;
        // All 13 keys share one NotAnalyzeRequest, created on the first loop pass.
        String[] notAnalyzeData = new String[]{"6", "13", "14", "15", "16", "17", "18", "20", "21", "22", "35", "37", "38"};
        for (int i = 0; i < notAnalyzeData.length; i++) {
            if (notAnalyzeRequest == null) {
                notAnalyzeRequest = new NotAnalyzeRequest();
            }
            registerSystemMessage(notAnalyzeData[i], notAnalyzeRequest);
        }
    }

    public void registerSystemMessage(String systemExtra, ReceiveMessageHandler.SystemMessageExtraRequest request) {
        if (!TextUtils.isEmpty(systemExtra)) {
            systemMessageExtraMap.put(systemExtra, request);
        }
    }


    /**
     * 推送消息匹配
     *
     * @param message
     * @return
     */
    public RongMessage getRongMessage(Message message) {
        // Order decides the key. Fixed target ids come first, then custom content types, then the
        // friend table, then the group table. For example, a wine message from target "1000" still
        // gets "1", and a target in both tables gets "2".
        RongMessage rongMessage = new RongMessage();
        rongMessage.message = message;
        if ("1001".equals(message.getTargetId())) {
            rongMessage.extra = "6";
            return rongMessage;
        } else if ("1000".equals(message.getTargetId())) {//系统消息
            rongMessage.extra = "1";
            return rongMessage;
        } else if (message.getContent() instanceof HPPresentWineMessage) {
            HPPresentWineMessage presentWineMessage = (HPPresentWineMessage) message.getContent();
            // Tag "2" gives key "5", which deletes the message. Any other tag gives "2", the
            // friend handler, even if the sender is not in the friend table.
            if (presentWineMessage.getDisplayTag().equals("2")) {
                rongMessage.extra = "5";
            } else {
                rongMessage.extra = "2";
            }
            return rongMessage;
        } else if (message.getContent() instanceof HPGiftNotificationMessage) {
            rongMessage.extra = "7";
            return rongMessage;
        } else if (ReceiveRongDataHandler.getFriend(message.getTargetId()) != null) {
            rongMessage.extra = "2";
            return rongMessage;
        } else if (ReceiveRongDataHandler.getGroupFriend(message.getTargetId()) != null) {
            rongMessage.extra = "3";
            return rongMessage;
        } else {
            // The fallback key "4" selects JunkDataMessageRequest, which reloads friends and
            // resolves the conversation.
            rongMessage.extra = "4";
            return rongMessage;
        }
    }

    /**
     * 收到消息后 先判断消息要处理属性
     */
    public void getReceiveMessage(Message message) {
        RongMessage rongMessage = getRongMessage(message);
        // Every key getRongMessage can return, "1" to "7", is registered by
        // registerMessageCallBack, so that method has to run before any message is handled.
        MessageExtraRequest messageExtraRequest = messageExtraMap.get(rongMessage.extra);
        messageExtraRequest.request(message, mContext);
    }

    //系统消息回调
    public interface SystemMessageExtraRequest {
        public void request(Message message, Context context, ReceiveMessageHandler.SystemMessageExtraCallback callback);
    }

    //系统消息回调
    public interface SystemMessageExtraCallback {
        public void callback(String messageContent);
    }
}
