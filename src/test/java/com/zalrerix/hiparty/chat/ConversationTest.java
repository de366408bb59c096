/*
 * Robolectric tests of ConversationActivity built on the Chat helpers. Conversations are opened as
 * private or group, text is typed with Chat.say, and recipients' inboxes are polled until messages
 * arrive. Replies are pushed with Chat.text, and the tests wait until Chat.shown lists them. The
 * tests also check three behaviours: the options item starts ChatSetActivity for the right friend,
 * a conversation keeps its own target after another opened over it closes, and typing "@" in a
 * group starts a member picker whose result inserts the mention.
 */
package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.ChatSetActivity;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** Jobs 2 and 3: a private chat and a group chat with an @-mention, on the conversation screen. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest extends ServerTest {

    @Test
    public void privateChatSendsReceivesAndOpensSettings() {
        LoginUser b = StandInServer.signUp(server, "13802000001", "abc12345", "Bob");
        LoginUser a = StandInServer.signUp(server, "13802000002", "abc12345", "Ann");
        Chat.befriend(a, b);
        Chat.signIn();
        // Type 1 opens a friend's conversation; the group test below opens with 2.
        ConversationActivity chat = Chat.open(1, String.valueOf(b.userId), "Bob").get();
        assertEquals("Bob", Chat.title(chat));
        Chat.inbox(b);
        Chat.say(chat, "hi Bob");
        // got accumulates every poll's reply, so a message returned in any round is kept until the
        // check passes.
        final JsonArray got = new JsonArray();
        StandInServer.waitFor(() -> {
            got.addAll(Chat.inbox(b));
            return got.size() > 0;
        });
        JsonObject m = got.get(0).getAsJsonObject();
        assertEquals(String.valueOf(a.userId), m.get("targetId").getAsString());
        assertTrue(m.get("content").getAsString().contains("hi Bob"));
        Chat.text(b, "PRIVATE", a.userId, "hi Ann");
        StandInServer.waitFor(() -> Chat.shown(chat).contains("hi Ann"));
        // The own message sent first is listed first, ahead of the reply.
        assertEquals("hi Bob", Chat.shown(chat).get(0));

        // Simulates the toolbar item; the settings screen it starts must target Bob.
        chat.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(b.userId), next.getStringExtra("friendId"));
    }

    /**
     * Opens Bob's chat, stops it, opens Cid's chat over it, backs out of and destroys Cid's, then
     * restarts Bob's. Both the settings start and the back result must still carry Bob's id, not
     * Cid's.
     */
    @Test
    public void chatKeepsItsOwnFriendAfterAnotherChatOnTopCloses() {
        LoginUser b = StandInServer.signUp(server, "13802000006", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13802000007", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13802000008", "abc12345", "Ann");
        Chat.befriend(a, b);
        Chat.befriend(a, c);
        Chat.signIn();
        ActivityController<ConversationActivity> first = Chat.open(1, String.valueOf(b.userId), "Bob");
        first.pause().stop();
        ActivityController<ConversationActivity> second = Chat.open(1, String.valueOf(c.userId), "Cid");
        second.get().back();
        second.pause().stop().destroy();
        first.restart().resume();

        first.get().onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        assertEquals(String.valueOf(b.userId), shadowOf(first.get()).getNextStartedActivity().getStringExtra("friendId"));
        first.get().back();
        // Pressing back sets a result whose targetId is this conversation's friend.
        assertEquals(String.valueOf(b.userId), shadowOf(first.get()).getResultIntent().getStringExtra("targetId"));
    }

    @Test
    public void groupChatSendsToEachMemberAndMentionsOne() throws Exception {
        LoginUser b = StandInServer.signUp(server, "13802000003", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13802000004", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13802000005", "abc12345", "Ann");
        Chat.befriend(a, b);
        String groupId = Chat.group(a, b, c);
        Chat.signIn();
        ConversationActivity chat = Chat.open(2, groupId, "Party").get();
        // The title waits for the group name plus the member count, 3 for Ann, Bob and Cid.
        StandInServer.waitFor(() -> "Party(3)".equals(Chat.title(chat)));
        Chat.say(chat, "hi all");
        final JsonArray toB = new JsonArray();
        final JsonArray toC = new JsonArray();
        StandInServer.waitFor(() -> {
            toB.addAll(Chat.inbox(b));
            toC.addAll(Chat.inbox(c));
            return toB.size() > 0 && toC.size() > 0;
        });
        // A group message reaches members with the group id as targetId, not the sender's id.
        assertEquals(groupId, toC.get(0).getAsJsonObject().get("targetId").getAsString());
        Chat.text(c, "GROUP", groupId, "hi from Cid");
        StandInServer.waitFor(() -> Chat.shown(chat).contains("hi from Cid"));

        Thread.sleep(1000);
        // The first EditText under the conversation view is the input. setText followed by append
        // makes "@" arrive as typed text after the existing words.
        EditText input = Chat.views(chat.findViewById(R.id.conversation), EditText.class).get(0);
        input.setText("hey ");
        input.append("@");
        // The typed "@" must start the picker with SELECT_TYPE "7".
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals("7", pick.getStringExtra(SelectFriendActivity.SELECT_TYPE));
        SelectFriendActivity select = Robolectric.buildActivity(SelectFriendActivity.class, pick).setup().get();
        ExpandableListView members = select.findViewById(R.id.elv_friend);
        StandInServer.waitFor(() -> members.getExpandableListAdapter() != null);
        String name = null;
        // Searches the picker's groups for the member named Cid and clicks its flat list position.
        // The outer loop stops once a name is set.
        for (int g = 0; g < members.getExpandableListAdapter().getGroupCount() && name == null; g++) {
            for (int ch = 0; ch < members.getExpandableListAdapter().getChildrenCount(g); ch++) {
                Object user = members.getExpandableListAdapter().getChild(g, ch);
                if ("Cid".equals(((com.zalrerix.hiparty.entity.result.GroupUser.User) user).userName)) {
                    members.performItemClick(null, members.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, ch)), 0);
                    name = "Cid";
                    break;
                }
            }
        }
        // Picking a member finishes the picker, and its result intent is handed back to the chat.
        assertTrue(select.isFinishing());
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The picked name is inserted right after the typed "@", giving "hey @Cid".
        assertEquals("hey @Cid", input.getText().toString());
    }
}
