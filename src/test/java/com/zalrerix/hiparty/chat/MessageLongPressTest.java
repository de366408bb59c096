package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.chat.selectFriendRequest.SendCardVisitRequest;
import com.zalrerix.hiparty.module.chat.view.MessageLongDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: long-press a message to copy, forward or delete it. */
@RunWith(RobolectricTestRunner.class)
public class MessageLongPressTest extends ServerTest {

    /** Long-presses the first message and taps an entry of the menu that opens. */
    private static void choose(ConversationActivity chat, int entry) {
        ChatExtensionTest.bubbles(chat).get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals(MessageLongDialog.class, menu.getClass());
        menu.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageIsCopiedForwardedAndDeleted() {
        LoginUser b = StandInServer.signUp(server, "13807000001", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13807000002", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13807000003", "abc12345", "Ann");
        Chat.befriend(a, b);
        Chat.befriend(a, c);
        SelectFriendTest.signIn();
        Chat.text(b, "PRIVATE", a.userId, "meet at nine");
        ConversationActivity chat = ChatExtensionTest.open(b, "Bob");
        StandInServer.waitFor(() -> ChatExtensionTest.bubbles(chat).size() == 1);

        choose(chat, R.id.ll_copy);
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("meet at nine", clip.getPrimaryClip().getItemAt(0).getText().toString());

        choose(chat, R.id.ll_transmit);
        Intent forward = ChatExtensionTest.next(chat, SelectFriendActivity.class);
        assertEquals(3, forward.getIntExtra(SendCardVisitRequest.TYPE, 0));
        SelectFriendActivity pick = Robolectric.buildActivity(SelectFriendActivity.class, forward).setup().get();
        SelectFriendTest.tap(pick, "Bob");
        assertEquals("不能选中当前好友", ((TextView) pick.findViewById(R.id.banner_tips)).getText().toString());
        SelectFriendTest.tap(pick, "Cid");
        assertEquals("确定发给Cid", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        assertEquals("meet at nine", ChatExtensionTest.received(c, "RC:TxtMsg", "nine").get("content").getAsString());

        choose(chat, R.id.ll_delete);
        StandInServer.waitFor(() -> ChatExtensionTest.bubbles(chat).isEmpty());
    }
}
