/*
 * Drives RemarkFriendActivity under Robolectric against the shared server from ServerTest. commit
 * opens the screen, fills the remark field and presses the toolbar item, and saved waits for the
 * screen to close and reads the text it returned. The extras choose the mode: friendId alone edits
 * a friend's remark, while groupId with TYPE "1" or "2" edits the group's name or the user's
 * nickname in it. Each saved value is read back through the server API. An over-long remark is
 * refused on the device: a banner shows, the screen stays open and the server keeps the old
 * remark.
 */
package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.RemarkFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Job 9: a friend's remark, a group's name and my nickname in a group, each saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class RemarkFriendTest extends ServerTest {

    /** Opens the screen, types text and commits; the screen. */
    private static RemarkFriendActivity commit(Intent intent, String text) {
        // setup() runs create, start and resume, so the remark field exists before it is filled.
        RemarkFriendActivity a = Robolectric.buildActivity(RemarkFriendActivity.class, intent).setup().get();
        ((CEditText) a.findViewById(R.id.remark_editext)).setText(text);
        // Calls the menu handler directly with a fake item carrying R.id.right_first, the id of
        // the toolbar's right text, instead of clicking the toolbar.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.right_first));
        // Returns at once without waiting, so the caller chooses between waiting for a save
        // (saved) and checking that nothing was sent.
        return a;
    }

    /**
     * Blocks until the screen finishes, requires RESULT_OK, and returns the nickName extra; in all
     * three modes below it echoes the committed text.
     */
    private static String saved(RemarkFriendActivity a) {
        StandInServer.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("nickName");
    }

    @Test
    public void remarkGroupNameAndGroupNicknameAreSaved() {
        // a signs up last and is the user whose friend list and group detail the checks read back.
        LoginUser b = StandInServer.signUp(server, "13803000001", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13803000002", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13803000003", "abc12345", "Ann");
        Chat.befriend(a, b);
        String groupId = Chat.group(a, b, c);

        assertEquals("Bobby", saved(commit(new Intent().putExtra("friendId", String.valueOf(b.userId)), "Bobby")));
        // b is a's only friend, so element 0 of friendList is b.
        JsonObject friend = Chat.api(a, "getFriendList", "lastSendTime", 0).getAsJsonArray("friendList").get(0).getAsJsonObject();
        assertEquals("Bobby", friend.get("remarkName").getAsString());

        // Each mode wraps this base intent in a new Intent(group) copy, so the TYPE set for one
        // commit does not carry into the other.
        Intent group = new Intent().putExtra("groupId", groupId);
        assertEquals("Night Owls", saved(commit(new Intent(group).putExtra(RemarkFriendActivity.TYPE, "1"), "Night Owls")));
        // TYPE "2" sets a's own nickname in the group, which groupDetails reports as userName for
        // the calling user.
        assertEquals("Annie", saved(commit(new Intent(group).putExtra(RemarkFriendActivity.TYPE, "2"), "Annie")));
        JsonObject detail = Chat.api(a, "groupDetails", "groupId", groupId).getAsJsonObject("groupDetail");
        assertEquals("Night Owls", detail.get("groupName").getAsString());
        assertEquals("Annie", detail.get("userName").getAsString());
    }

    @Test
    public void aRemarkOverSixteenCharactersIsNotSent() {
        LoginUser b = StandInServer.signUp(server, "13803000004", "abc12345", "Bob");
        LoginUser a = StandInServer.signUp(server, "13803000005", "abc12345", "Ann");
        Chat.befriend(a, b);
        // The text has 15 characters, fewer than 16. It only breaks the limit under the banner's
        // rule of 8 Chinese characters to 16, that is, two per Chinese character.
        RemarkFriendActivity screen = commit(new Intent().putExtra("friendId", String.valueOf(b.userId)), "十七个字的备注太长了超过限制了");
        assertEquals("备注限制8个汉字 16字符", ((TextView) screen.findViewById(R.id.banner_tips)).getText().toString());
        // The screen staying open and the remark staying at the friend's own name show that the
        // commit stopped before any request.
        assertFalse(screen.isFinishing());
        JsonObject friend = Chat.api(a, "getFriendList", "lastSendTime", 0).getAsJsonArray("friendList").get(0).getAsJsonObject();
        assertEquals("Bob", friend.get("remarkName").getAsString());
    }
}
