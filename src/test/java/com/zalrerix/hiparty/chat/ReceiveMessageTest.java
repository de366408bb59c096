package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.AvoidDisturbResult;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.SystemMessageActivity;
import com.zalrerix.hiparty.module.sign.LoginActivity;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** Job 14: incoming messages routed: banner, notifications in the background unless muted, reloads, logout. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveMessageTest extends ServerTest {

    static void background() {
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo();
        p.processName = App.getInstance().getPackageName();
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) App.getInstance().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(p));
    }

    static NotificationManager notifications() {
        return (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    static boolean held(Conversation.ConversationType type, LoginUser from) {
        return RongIMClient.getInstance().getConversation(type, String.valueOf(from.userId)) != null;
    }

    @Test
    public void messagesAreRoutedByTheirSender() throws Exception {
        LoginUser b = StandInServer.signUp(server, "13804000001", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13804000002", "abc12345", "Cid");
        LoginUser d = StandInServer.signUp(server, "13804000003", "abc12345", "Dan");
        LoginUser e = StandInServer.signUp(server, "13804000004", "abc12345", "Eve");
        LoginUser a = StandInServer.signUp(server, "13804000005", "abc12345", "Ann");
        Chat.befriend(a, b);
        Chat.api(a, "addFriend", "userId", e.userId, "type", 1);
        String muted = Chat.group(a, d);
        String loud = Chat.group(a, d);
        AvoidDisturbResult mute = new AvoidDisturbResult();
        mute.setGroupId(muted);
        mute.setAvoidDisturb("1");
        new SqlInfoDao(App.getInstance(), "avoidDisturb").insert(mute);
        Chat.signIn();

        // In the foreground: a new friend's greeting stores the friend and shows a banner.
        SystemMessageActivity open = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        Chat.api(e, "addFriend", "userId", a.userId, "type", 1);
        StandInServer.waitFor(() -> open.findViewById(R.id.banner_tips) != null);
        assertEquals("Eve已同意添加你为好友", ((TextView) open.findViewById(R.id.banner_tips)).getText().toString());
        assertEquals(2, Chat.rows("friendList"));

        // In the background: a friend's message is notified, a muted group's is not.
        background();
        Chat.text(b, "PRIVATE", a.userId, "psst");
        StandInServer.waitFor(() -> shadowOf(notifications()).getNotification(b.userId) != null);
        Chat.text(d, "GROUP", muted, "quiet");
        StandInServer.waitFor(() -> RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, muted) != null);
        assertNull(shadowOf(notifications()).getNotification(d.userId));
        Chat.text(d, "GROUP", loud, "loud");
        StandInServer.waitFor(() -> shadowOf(notifications()).getNotification(d.userId) != null);

        // An unknown sender reloads the friends: a new friend's chat stays, a stranger's goes.
        Chat.befriend(a, c);
        Chat.text(c, "PRIVATE", a.userId, "it's Cid");
        StandInServer.waitFor(() -> shadowOf(notifications()).getNotification(c.userId) != null);
        assertNotNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, String.valueOf(c.userId)));
        Chat.text(d, "PRIVATE", a.userId, "spam");
        StandInServer.waitFor(() -> held(Conversation.ConversationType.PRIVATE, d));
        StandInServer.waitFor(() -> !held(Conversation.ConversationType.PRIVATE, d));

        // Another device signing in with the same account logs this one out.
        JsonObject other = new JsonObject();
        other.addProperty("token", a.rongToken);
        other.addProperty("client", "another-phone");
        Chat.post("/im/connect", other);
        StandInServer.waitFor(() -> shadowOf(App.getInstance()).peekNextStartedActivity() != null);
        Intent login = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("您的账号在其他设备登录，您被迫下线", login.getStringExtra(LoginActivity.LOG_OUT_NOTE));
    }
}
