package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.UnReadMessage;
import com.zalrerix.hiparty.module.chat.adpter.ConversationMessageAdapter;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.module.chat.service.SaveGroupFriendResult;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** The rules the chat jobs rest on: unread counts, @-mentions, and messages or groups not known yet. */
@RunWith(RobolectricTestRunner.class)
public class ImRulesTest extends ServerTest {

    static Conversation chat(Conversation.ConversationType type, Object id) {
        return RongIMClient.getInstance().getConversation(type, String.valueOf(id));
    }

    @Test
    public void unreadMessagesAreCountedUntilTheChatIsOpenedAndMentionsOfMeKept() {
        LoginUser b = StandInServer.signUp(server, "13808000001", "abc12345", "Bob");
        LoginUser d = StandInServer.signUp(server, "13808000002", "abc12345", "Dan");
        LoginUser a = StandInServer.signUp(server, "13808000003", "abc12345", "Ann");
        Chat.befriend(a, b);
        String groupId = Chat.group(b, a);
        Chat.signIn();
        Chat.api(d, "addFriend", "userId", a.userId, "type", 1);
        Chat.text(b, "PRIVATE", a.userId, "one");
        Chat.text(b, "PRIVATE", a.userId, "two");
        Chat.text(b, "GROUP", groupId, "@Ann look");
        StandInServer.waitFor(() -> chat(Conversation.ConversationType.GROUP, groupId) != null
                && chat(Conversation.ConversationType.SYSTEM, "1000") != null
                && chat(Conversation.ConversationType.PRIVATE, b.userId) != null
                && chat(Conversation.ConversationType.PRIVATE, b.userId).getUnreadMessageCount() == 2);

        UnReadMessage unread = UnReadMessage.getInstance(App.getInstance());
        unread.setFriendLists(ReceiveRongDataHandler.allFriends);
        unread.setGroupFriends(ReceiveRongDataHandler.groupFriends);
        assertEquals(3, unread.reload().size());
        // Bob's two, the mention, and two friend requests (Bob's, answered at sign-up, and Dan's).
        assertEquals(5, unread.getUnreadCount());

        assertEquals(1, Chat.rows("atFriend"));
        assertEquals(groupId, ConversationMessageAdapter.atMeGroups.get(ConversationMessageAdapter.atMeGroups.size() - 1).getGroupId());

        ConversationActivity open = Chat.open(1, String.valueOf(b.userId), "Bob").get();
        open.back();
        unread.reload();
        assertEquals(3, unread.getUnreadCount());
    }

    @Test
    public void aWineFromAStrangerAndTheMembersOfAGroupNotSyncedYetAreKept() throws Exception {
        LoginUser b = StandInServer.signUp(server, "13808000004", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13808000005", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13808000006", "abc12345", "Ann");
        Chat.signIn();
        JsonObject wine = new JsonObject();
        wine.addProperty("orderId", "77");
        wine.addProperty("content", "a bottle for you");
        wine.addProperty("displayTag", "1");
        Chat.send(b, "PRIVATE", a.userId, "HPPresentWineMsg", wine);
        StandInServer.waitFor(() -> chat(Conversation.ConversationType.PRIVATE, b.userId) != null);

        String groupId = Chat.group(c, a);
        final int[] done = {0};
        new SaveGroupFriendResult(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                done[0] = msg.what;
            }
        }, App.getInstance(), groupId).loadGroupFriend();
        StandInServer.waitFor(() -> done[0] == SaveGroupFriendResult.GROUP_FRIEND_REQUEST_SUCCESS);
        java.util.HashMap<String, Object> of = new java.util.HashMap<>();
        of.put("groupId", groupId);
        assertEquals(2, new SqlInfoDao(App.getInstance(), "groupUserList").getSelectObject(of, GroupUser.User.class).size());
        assertEquals(0, new SqlInfoDao(App.getInstance(), "groupLsit").getSelectObject(of, Object.class).size());
    }
}
