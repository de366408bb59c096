package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.entity.result.AtMeGroup;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.adpter.ConversationMessageAdapter;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.service.RongConnect;
import com.zalrerix.hiparty.module.chat.service.SaveGroupFriendResult;
import com.zalrerix.hiparty.module.main.MainFrameActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** Job 1: after sign-in the home screen syncs friends and groups and connects to the IM; retry. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectTest extends ServerTest {

    @Test
    public void homeScreenSyncsFriendsAndGroupsThenMessagesArrive() throws Exception {
        LoginUser b = StandInServer.signUp(server, "13801000001", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13801000003", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13801000002", "abc12345", "Ann");
        Chat.befriend(a, b);
        String groupId = Chat.group(a, b, c);
        new ReceiveMessageHandler(App.getInstance());
        Robolectric.buildActivity(MainFrameActivity.class).setup();
        App app = App.getInstance();
        SqlInfoDao friends = new SqlInfoDao(app, "friendList");
        StandInServer.waitFor(() -> Chat.rows("friendList") == 1 && Chat.rows("groupLsit") == 1);
        assertEquals("Bob", ((FriendResult.Friend) friends.getAll(FriendResult.Friend.class).get(0)).remarkName);

        final int[] synced = {0};
        new SaveGroupFriendResult(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                synced[0] = msg.what;
            }
        }, app, groupId).loadGroupFriend();
        StandInServer.waitFor(() -> synced[0] == SaveGroupFriendResult.GROUP_FRIEND_REQUEST_SUCCESS);
        assertEquals(3, new SqlInfoDao(app, "groupUserList").getAll(GroupUser.User.class).size());
        FriendResult.GroupFriend g = (FriendResult.GroupFriend) new SqlInfoDao(app, "groupLsit").getAll(FriendResult.GroupFriend.class).get(0);
        assertTrue(Long.parseLong(g.updateTime) > 0);

        Chat.text(b, "PRIVATE", a.userId, "hello Ann");
        Chat.text(c, "GROUP", groupId, "hello group");
        RongIMClient im = RongIMClient.getInstance();
        StandInServer.waitFor(() -> im.getConversation(Conversation.ConversationType.PRIVATE, String.valueOf(b.userId)) != null
                && im.getConversation(Conversation.ConversationType.GROUP, groupId) != null);
        assertEquals(1, im.getConversation(Conversation.ConversationType.GROUP, groupId).getUnreadMessageCount());
    }

    @Test
    public void aFullFriendListKeepsTheChatsOfThoseStillFriends() {
        LoginUser b = StandInServer.signUp(server, "13801000005", "abc12345", "Bob");
        LoginUser a = StandInServer.signUp(server, "13801000006", "abc12345", "Ann");
        Chat.befriend(a, b);
        String one = Chat.group(b, a);
        Chat.signIn();
        ConversationMessageAdapter.atMeGroups.clear();
        Chat.text(b, "PRIVATE", a.userId, "hello Ann");
        Chat.text(b, "GROUP", one, "@Ann one");
        RongIMClient im = RongIMClient.getInstance();
        StandInServer.waitFor(() -> im.getConversation(Conversation.ConversationType.PRIVATE, String.valueOf(b.userId)) != null
                && ConversationMessageAdapter.atMeGroups.size() == 1);
        // a mention in a group made since the last sync comes by the unknown-chat path, which
        // reloads the list and then handles the group's latest message; each group's mention is
        // kept once, with that group's own latest message
        String two = Chat.group(b, a);
        Chat.text(b, "GROUP", two, "@Ann two");
        StandInServer.waitFor(() -> ConversationMessageAdapter.atMeGroups.stream().anyMatch(at -> two.equals(at.getGroupId())));
        for (String group : new String[]{one, two}) {
            List<String> ids = new ArrayList<>();
            for (AtMeGroup at : ConversationMessageAdapter.atMeGroups) {
                if (group.equals(at.getGroupId())) {
                    ids.add(at.getMessageId());
                }
            }
            int latest = im.getConversation(Conversation.ConversationType.GROUP, group).getLatestMessageId();
            assertEquals(Collections.singletonList(String.valueOf(latest)), ids);
        }

        UserPrefs prefs = UserPrefs.get(App.getInstance());
        prefs.setLastSendTime("");
        prefs.save();
        Chat.signIn();
        assertNotNull(im.getConversation(Conversation.ConversationType.PRIVATE, String.valueOf(b.userId)));
    }

    @Test
    public void aFailedConnectIsRetriedAfterASecond() {
        StandInServer.signUp(server, "13801000004", "abc12345", "Dan");
        String url = Config.APP_SERVER_URL;
        final List<Object> results = new ArrayList<>();
        RongConnect connect = new RongConnect(App.getInstance(), new RongConnect.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                results.add(s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                results.add(errorCode);
            }
        });
        Config.APP_SERVER_URL = "http://127.0.0.1:1";
        try {
            connect.connect(UserPrefs.get(App.getInstance()).getRongToken());
            StandInServer.waitFor(() -> results.size() == 1);
        } finally {
            Config.APP_SERVER_URL = url;
        }
        assertEquals(RongIMClient.ErrorCode.NETWORK_UNAVAILABLE, results.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(1, results.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandInServer.waitFor(() -> results.size() == 2);
        assertEquals(String.valueOf(UserPrefs.get(App.getInstance()).getUserId()), results.get(1));
    }
}
