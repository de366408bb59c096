/*
 * Exercises SelectFriendActivity, whose SELECT_TYPE extra picks the mode. "5" makes a group from
 * friends and "3" adds friends to a group. "2" removes members passed in DELETE_GROUP_MEMBER_LIST,
 * "1" picks a new admin, and "6" lists the user's groups. Helpers find a row by its shown name in
 * the ExpandableListView adapter, tap it, and confirm through the toolbar item. Results are
 * checked against the server's member lists and the members' IM inboxes. A test signs the latest
 * new user in before opening a picker, since the picker reads what is cached on the device.
 */
package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.sign.SignSuccessData;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Collections;

/** Job 11: the friend and member picker in its group modes (create, add, remove, new admin, my groups). */
@RunWith(RobolectricTestRunner.class)
public class SelectFriendTest extends ServerTest {

    /** The last signed-up user signs in on this device, which drops another user's cached friends and groups. */
    static void signIn() {
        // Clearing sign-in data first keeps the friends and groups cached for an earlier user out
        // of this user's picker.
        SignSuccessData.signSuccessClear(App.getInstance());
        Chat.signIn();
    }

    static SelectFriendActivity open(String type, Intent extras) {
        // Copies the caller's intent, so setting the mode does not change an intent that is reused
        // across opens, such as group and list below.
        Intent i = new Intent(extras).putExtra(SelectFriendActivity.SELECT_TYPE, type);
        return Robolectric.buildActivity(SelectFriendActivity.class, i).setup().get();
    }

    /** The row the picker shows under name, or null. */
    static View row(SelectFriendActivity a, String name) {
        // Builds a fresh child view from the adapter for every group and child and returns the
        // first whose title matches. Returns null while no adapter is set or when no child carries
        // the name.
        ExpandableListView list = a.findViewById(R.id.elv_friend);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View v = adapter.getChildView(g, c, false, null, list);
                if (name.equals(((TextView) v.findViewById(R.id.tv_title_name)).getText().toString())) {
                    // Stores the row's flat list position under the list's id, converted from its
                    // packed (group, child) position, so tap can pass it to performItemClick.
                    v.setTag(R.id.elv_friend, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps a row as a user would: its own click, then the list's child click. */
    static void tap(SelectFriendActivity a, String name) {
        // The list fills asynchronously, so tap waits for the row and then builds it again for the
        // click.
        StandInServer.waitFor(() -> row(a, name) != null);
        View v = row(a, name);
        v.performClick();
        ((ExpandableListView) a.findViewById(R.id.elv_friend)).performItemClick(v, (Integer) v.getTag(R.id.elv_friend), 0);
        // Idling the main looper lets work posted by the click handlers finish before the next tap
        // or check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void confirm(SelectFriendActivity a) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        StandInServer.waitFor(a::isFinishing);
    }

    static int members(LoginUser u, String groupId) {
        // Counts the group's userList as u sees it on the server.
        return Chat.api(u, "groupUserList", "groupId", groupId, "updateTime", "0").getAsJsonArray("userList").size();
    }

    /** Waits until u's IM inbox holds a message whose content has text. */
    static void heard(LoginUser u, String text) {
        // The match runs on the whole response's JSON text, not on a parsed field.
        StandInServer.waitFor(() -> {
            JsonObject b = new JsonObject();
            b.addProperty("token", u.rongToken);
            return Chat.post("/im/poll", b).toString().contains(text);
        });
    }

    @Test
    public void aGroupIsCreatedGrownShrunkAndHandedOver() {
        LoginUser b = StandInServer.signUp(server, "13805000001", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13805000002", "abc12345", "Cid");
        LoginUser d = StandInServer.signUp(server, "13805000003", "abc12345", "Dan");
        // a signs up last, so signIn() below signs a in.
        LoginUser a = StandInServer.signUp(server, "13805000004", "abc12345", "Ann");
        Chat.befriend(a, b);
        Chat.befriend(a, c);
        Chat.befriend(a, d);
        signIn();

        SelectFriendActivity create = open("5", new Intent());
        tap(create, "Bob");
        tap(create, "Cid");
        assertEquals(View.GONE, row(create, "Cid").findViewById(R.id.item_line).getVisibility());
        confirm(create);
        // Confirming in create mode opens the group conversation, whose targetId extra is the new
        // group's id.
        Intent chat = shadowOf(create).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        String groupId = chat.getStringExtra("targetId");
        // Three members: a and the two friends picked.
        assertEquals(3, members(a, groupId));
        heard(b, "欢迎加入Ann发起的群聊");

        Intent group = new Intent().putExtra("groupId", groupId);
        SelectFriendActivity add = open("3", group);
        StandInServer.waitFor(() -> row(add, "Dan") != null);
        // b is already in the group, so add mode shows his row disabled.
        assertFalse(row(add, "Bob").isEnabled());
        tap(add, "Dan");
        confirm(add);
        assertEquals(4, members(a, groupId));
        heard(b, "Ann邀请Dan加入群聊");

        // Members come from the local cache table "groupUserList", filtered by groupId, and are
        // handed to the removal picker as a list extra.
        ArrayList<GroupUser.User> users = new ArrayList<>(new SqlInfoDao(App.getInstance(), "groupUserList")
                .getSelectObject(Collections.singletonMap("groupId", (Object) groupId), GroupUser.User.class));
        Intent list = new Intent(group).putExtra(SelectFriendActivity.DELETE_GROUP_MEMBER_LIST, users);
        SelectFriendActivity kick = open("2", list);
        StandInServer.waitFor(() -> row(kick, "Cid") != null);
        // The acting user a is left out of the removal list.
        assertNull(row(kick, "Ann"));
        tap(kick, "Cid");
        confirm(kick);
        assertEquals(3, members(a, groupId));
        heard(b, "Cid被群主移出群聊");

        // Admin mode reuses the same member list. After tapping two rows, only the last one tapped
        // comes back as newAdminId.
        SelectFriendActivity admin = open("1", list);
        tap(admin, "Bob");
        tap(admin, "Cid");
        confirm(admin);
        assertEquals(String.valueOf(c.userId), shadowOf(admin).getResultIntent().getStringExtra("newAdminId"));
    }

    @Test
    public void myGroupsOpenTheirChatOrSayThereAreNone() {
        StandInServer.signUp(server, "13805000005", "abc12345", "Eve");
        signIn();
        SelectFriendActivity none = open("6", new Intent());
        // With no groups the empty view shows, so the test waits for it rather than for a row.
        StandInServer.waitFor(() -> none.findViewById(R.id.include_empty_view).getVisibility() == View.VISIBLE);
        assertEquals("还没有加入任何群聊", ((TextView) none.findViewById(R.id.tv_no_view)).getText().toString());

        LoginUser b = StandInServer.signUp(server, "13805000006", "abc12345", "Bob");
        LoginUser a = StandInServer.signUp(server, "13805000007", "abc12345", "Ann");
        String groupId = Chat.group(a, b);
        // Chat.group takes no name, so the name the picker shows is read from the server.
        String name = Chat.api(a, "groupDetails", "groupId", groupId).getAsJsonObject("groupDetail").get("groupName").getAsString();
        signIn();
        SelectFriendActivity mine = open("6", new Intent());
        tap(mine, name);
        Intent chat = shadowOf(mine).getNextStartedActivity();
        assertEquals(groupId, chat.getStringExtra("targetId"));
        // The group's chat opens with conversationType 2, and in this mode the picker stays open
        // behind it.
        assertEquals(2, chat.getIntExtra("conversationType", 0));
        assertFalse(mine.isFinishing());
    }
}
