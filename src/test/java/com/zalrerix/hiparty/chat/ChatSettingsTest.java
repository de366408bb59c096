/*
 * Robolectric tests for ChatSetActivity and ChatGroupSettingActivity against StandInServer. Each
 * test seeds users with a friendship or group, signs in and opens the settings screen. It then
 * clicks rows, answers CustomDialog confirmations with sure() and feeds results back to the
 * screens they start. Outcomes are checked in three places: local IM conversations through
 * RongIMClient, server tables through Chat.rows, and API replies. The member test first opens the
 * group screen with the app server URL swapped, then reopens it with the real URL to clear history
 * and quit.
 */
package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.SwitchView;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.ChatGroupSettingActivity;
import com.zalrerix.hiparty.module.chat.ChatSetActivity;
import com.zalrerix.hiparty.module.chat.GroupQRCodeActivity;
import com.zalrerix.hiparty.module.chat.RemarkFriendActivity;
import com.zalrerix.hiparty.module.chat.ReportActivity;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveRongDataHandler;
import com.zalrerix.hiparty.common.HeadCutOutActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** Jobs 7 and 8: the private chat's settings and the group's settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatSettingsTest extends ServerTest {

    /** Confirms the question shown last (once it is drawn, as a user could). */
    static void sure() {
        // Idling the main looper runs posted work so a dialog requested by the click is actually
        // shown before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Scans from newest to oldest and clicks tv_sure on the most recent CustomDialog only.
        // Other dialog types are skipped, and if none is found nothing happens.
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof CustomDialog) {
                shown.get(i).findViewById(R.id.tv_sure).performClick();
                return;
            }
        }
    }

    /**
     * Unlike the waiting helper in ChatExtensionTest, this expects the start to be queued already.
     * With no start, next is null and getComponent throws a NullPointerException.
     */
    static Intent started(Activity a, Class<?> type) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * True while the local IM client still returns a conversation for this type and id.
     */
    static boolean held(Conversation.ConversationType type, String id) {
        return RongIMClient.getInstance().getConversation(type, id) != null;
    }

    @Test
    public void privateChatSettingsRemarkClearReportAndDelete() {
        LoginUser b = StandInServer.signUp(server, "13806000001", "abc12345", "Bob");
        LoginUser a = StandInServer.signUp(server, "13806000002", "abc12345", "Ann");
        Chat.befriend(a, b);
        Chat.signIn();
        String bob = String.valueOf(b.userId);
        Chat.text(b, "PRIVATE", a.userId, "hello");
        StandInServer.waitFor(() -> held(Conversation.ConversationType.PRIVATE, bob));
        // The reason extra "2" selects the know-way text asserted next.
        Intent i = new Intent().putExtra("friendId", bob).putExtra("remarkName", "Bob").putExtra("reason", "2");
        ChatSetActivity set = Robolectric.buildActivity(ChatSetActivity.class, i).setup().get();
        assertEquals("互相喜欢成为嗨友", ((TextView) set.findViewById(R.id.tv_know_way)).getText().toString());
        LinearLayout rows = set.findViewById(R.id.ll_item_tab);

        // Rows are addressed by child position in ll_item_tab: 2 starts the remark screen, 6 the
        // report screen and 4 the history clear.
        rows.getChildAt(2).performClick();
        Intent remark = started(set, RemarkFriendActivity.class);
        assertEquals(bob, remark.getStringExtra("friendId"));
        // The returned nickName must appear on the screen at once, without reopening it.
        shadowOf(set).receiveResult(remark, Activity.RESULT_OK, new Intent().putExtra("nickName", "Bobby"));
        assertEquals("Bobby", ((TextView) set.findViewById(R.id.tv_user_name)).getText().toString());

        rows.getChildAt(6).performClick();
        Intent report = started(set, ReportActivity.class);
        assertEquals(b.userId, report.getLongExtra(ReportActivity.EXTRA_USER_ID, 0));
        assertEquals("user/complaintUser", report.getStringExtra(ReportActivity.REPORT_TYPE));

        rows.getChildAt(4).performClick();
        sure();
        // After confirming the clear, the screen finishes with RESULT_OK.
        Chat.closed(set);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // The conversation is kept but emptied. getConversation still returns one, which the
        // chained call needs, yet with no latest message.
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, bob).getLatestMessage());

        // A second screen built from the same intent runs the delete.
        ChatSetActivity again = Robolectric.buildActivity(ChatSetActivity.class, i).setup().get();
        // a remark edited first on the same screen still lets the delete close it
        String sent = UserPrefs.get(App.getInstance()).getLastSendTime();
        ((LinearLayout) again.findViewById(R.id.ll_item_tab)).getChildAt(2).performClick();
        shadowOf(again).receiveResult(started(again, RemarkFriendActivity.class), Activity.RESULT_OK, new Intent().putExtra("nickName", "Bobby"));
        // Waiting until lastSendTime changes lets the remark's save finish before the delete is
        // pressed, so the two requests do not overlap.
        StandInServer.waitFor(() -> !sent.equals(UserPrefs.get(App.getInstance()).getLastSendTime()));
        again.findViewById(R.id.btn_delete_friend).performClick();
        sure();
        Chat.closed(again);
        // Deleting returns delete=true, leaves no friendList rows on the server, drops the local
        // conversation and leaves Ann's friend list empty from time 0.
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("delete", false));
        assertEquals(0, Chat.rows("friendList"));
        assertFalse(held(Conversation.ConversationType.PRIVATE, bob));
        assertEquals(0, Chat.api(a, "getFriendList", "lastSendTime", 0).getAsJsonArray("friendList").size());
    }

    /**
     * The group id travels under the same "friendId" extra the private settings use.
     */
    static ChatGroupSettingActivity openGroup(String groupId) {
        ChatGroupSettingActivity set = Robolectric.buildActivity(ChatGroupSettingActivity.class,
                new Intent().putExtra("friendId", groupId)).setup().get();
        return set;
    }

    /**
     * Group rows are found by a tag equal to their title string, so lookups do not depend on row
     * order as in the private screen.
     */
    static View row(ChatGroupSettingActivity set, int name) {
        return set.findViewById(R.id.ll_item_tab).findViewWithTag(set.getString(name));
    }

    /**
     * Writes a 300x300 solid blue JPEG at quality 90 to a temp file and returns its path, for use
     * as the chosen group icon.
     */
    static String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.BLUE);
        File file = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    @Test
    public void ownerEditsTheGroupThenDissolvesIt() throws Exception {
        LoginUser b = StandInServer.signUp(server, "13806000003", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13806000004", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13806000005", "abc12345", "Ann");
        String groupId = Chat.group(a, b, c);
        Chat.signIn();
        ChatGroupSettingActivity set = openGroup(groupId);
        MyRecyclerView grid = set.findViewById(R.id.rlv_group_friend);
        TextView name = (TextView) ((android.view.ViewGroup) row(set, R.string.chat_group_name)).getChildAt(2);
        // The member grid adapter and a name containing Ann together show the group details have
        // loaded.
        StandInServer.waitFor(() -> grid.getRecyclerViewAdapter() != null && name.getText().toString().contains("Ann"));
        // The title carries the member count, 3 for Ann, Bob and Cid.
        assertEquals("SETTING(3)", Chat.title(set));
        assertEquals("Ann", ((TextView) ((android.view.ViewGroup) row(set, R.string.at_me_group_name)).getChildAt(2)).getText().toString());

        row(set, R.string.chat_group_name).performClick();
        Intent rename = started(set, RemarkFriendActivity.class);
        // Renaming reuses RemarkFriendActivity with TYPE "1".
        assertEquals("1", rename.getStringExtra(RemarkFriendActivity.TYPE));
        shadowOf(set).receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("nickName", "Party"));
        assertEquals("Party", name.getText().toString());
        // A successful rename shows the new name at once and raises the group-name-update flag in
        // UserPrefs.
        assertTrue(UserPrefs.get(App.getInstance()).getGroupNameUpdate());

        row(set, R.string.chat_group_qr_code).performClick();
        Intent qr = started(set, GroupQRCodeActivity.class);
        GroupQRCodeActivity code = Robolectric.buildActivity(GroupQRCodeActivity.class, qr).setup().get();
        assertTrue(((TextView) code.findViewById(R.id.add_friends)).getText().toString().startsWith("群二维码将在"));
        assertTrue(((ImageView) code.findViewById(R.id.visit_cart_image)).getDrawable() != null);

        // Clicks every SwitchView in the rows once. Afterwards exactly one avoidDisturb row must
        // exist, and canDisturb must be false for this group.
        for (View v : Chat.views(set.findViewById(R.id.ll_item_tab), SwitchView.class)) {
            v.performClick();
        }
        assertEquals(1, Chat.rows("avoidDisturb"));
        assertFalse(ReceiveRongDataHandler.canDisturb(groupId, Conversation.ConversationType.GROUP));

        row(set, R.string.report).performClick();
        Intent report = started(set, ReportActivity.class);
        assertEquals("group/complaintGroup", report.getStringExtra(ReportActivity.REPORT_TYPE));
        // The group report passes the group id through EXTRA_USER_ID, parsed as a long.
        assertEquals(Long.parseLong(groupId), report.getLongExtra(ReportActivity.EXTRA_USER_ID, 0));

        row(set, R.string.set_group_icon).performClick();
        // The icon flow is picker, then crop screen, then upload. The crop screen must receive the
        // picked path as image_uri, and its result path is what gets uploaded.
        Intent pick = started(set, MultiImageSelectorActivity.class);
        String path = picture();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(path);
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Intent cut = started(set, HeadCutOutActivity.class);
        assertEquals(path, cut.getStringExtra("image_uri"));
        shadowOf(set).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("result", path));
        // The upload is asynchronous, so the test polls the server until the group's image URL
        // contains "/oss/".
        StandInServer.waitFor(() -> Chat.api(a, "groupDetails", "groupId", groupId)
                .getAsJsonObject("groupDetail").get("groupImageUrl").toString().contains("/oss/"));

        // Dissolving is confirmed, and then Bob's request for the group details must answer with
        // header code 2100.
        set.findViewById(R.id.btn_delete_quit_group).performClick();
        sure();
        Chat.closed(set);
        JsonObject gone = new JsonObject();
        gone.addProperty("accessToken", b.accessToken);
        gone.addProperty("groupId", groupId);
        // 2100 is expected after dissolving, whereas the member test expects 2101 after quitting.
        assertEquals("2100", Chat.post("/api/groupDetails", gone).getAsJsonObject("header").get("code").getAsString());
    }

    @Test
    public void memberClearsTheHistoryAndQuits() {
        LoginUser b = StandInServer.signUp(server, "13806000006", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13806000007", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13806000008", "abc12345", "Ann");
        String groupId = Chat.group(b, a, c);
        Chat.signIn();
        Chat.text(b, "GROUP", groupId, "hello");
        StandInServer.waitFor(() -> held(Conversation.ConversationType.GROUP, groupId));

        String url = Config.APP_SERVER_URL;
        Config.APP_SERVER_URL = "http://127.0.0.1:1";
        ChatGroupSettingActivity set;
        try {
            set = openGroup(groupId);
        } finally {
            Config.APP_SERVER_URL = url;
        }
        // Records the latest dialog so the next check can see whether pressing quit raised
        // another.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        set.findViewById(R.id.btn_delete_quit_group).performClick();
        // With the details not loaded, pressing quit shows no new dialog.
        assertEquals(shown, ShadowDialog.getLatestDialog());
        // Clearing history still works on this screen and empties the conversation, as in the
        // private test.
        row(set, R.string.clean_record).performClick();
        sure();
        Chat.closed(set);
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId).getLatestMessage());

        ChatGroupSettingActivity quit = openGroup(groupId);
        MyRecyclerView grid = quit.findViewById(R.id.rlv_group_friend);
        // Reopened with the real URL, the test waits for the member grid to load before quitting.
        StandInServer.waitFor(() -> grid.getRecyclerViewAdapter() != null);
        quit.findViewById(R.id.btn_delete_quit_group).performClick();
        sure();
        Chat.closed(quit);
        assertEquals(Activity.RESULT_OK, shadowOf(quit).getResultCode());
        assertFalse(held(Conversation.ConversationType.GROUP, groupId));
        JsonObject left = new JsonObject();
        left.addProperty("accessToken", a.accessToken);
        left.addProperty("groupId", groupId);
        // After quitting, Ann's request for the group details answers 2101.
        assertEquals("2101", Chat.post("/api/groupDetails", left).getAsJsonObject("header").get("code").getAsString());
        // The table name is used as it stands. The test waits until the server has no rows left in
        // it.
        StandInServer.waitFor(() -> Chat.rows("groupLsit") == 0);
    }
}
