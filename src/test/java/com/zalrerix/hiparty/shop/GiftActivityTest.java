/*
 * Tests GiftActivity and its CustomGiftBuyView panel against the server. annWithFriend signs up
 * two users, stores the first in the second user's local friendList table, and connects the second
 * user's IM. open then starts the panel for a target and a conversation type and waits until at
 * least three gifts are listed. Tests pick a row, press send, and check the result intent, the
 * latest message in the Rong conversation, the send button's enabled state, or the banner. idle
 * runs after each test, and logout runs once after them all.
 */
package com.zalrerix.hiparty.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.result.CreateGroupResult;
import com.zalrerix.hiparty.entity.result.FriendResult;
import com.zalrerix.hiparty.entity.result.GetGiftListResult;
import com.zalrerix.hiparty.entity.result.GroupUser;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGiftMessage;
import com.zalrerix.hiparty.module.chat.RongCustom.HPGroupGiftMessage;
import com.zalrerix.hiparty.module.recharge.RechargeAmountActivity;
import com.zalrerix.hiparty.module.shop.GiftActivity;
import com.zalrerix.hiparty.module.shop.View.CustomGiftBuyView;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/** Sending a gift from the gift panel, privately and in a group; too low a balance; topping up. */
@RunWith(RobolectricTestRunner.class)
public class GiftActivityTest extends ServerTest {

    /** Lets ButterKnife's click debouncer re-enable clicks (it waits for the main looper). */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void logout() {
        RongIMClient.getInstance().logout();
    }

    private static GiftActivity open(String targetId, Conversation.ConversationType type) {
        // The target id and the conversation type's int value travel as extras, as a conversation
        // screen would pass them.
        Intent intent = new Intent(App.getInstance(), GiftActivity.class)
                .putExtra(GiftActivity.SEND_GIFT_USER_ID, targetId).putExtra("conversationType", type.getValue());
        final GiftActivity activity = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        // Waits for three rows because the tests pick row 0 and row 2.
        StandInServer.waitFor(() -> Shop.count(activity, R.id.rlv_gift) >= 3);
        return activity;
    }

    /** Ann, signed in with Bob as a local friend, her IM connected. */
    private static LoginResult.LoginUser annWithFriend(String annPhone, String bobPhone) throws Exception {
        LoginResult.LoginUser bob = StandInServer.signUp(server, bobPhone, "abc12345", "Bob");
        // Signed up last, this user is the signed-in sender.
        LoginResult.LoginUser ann = StandInServer.signUp(server, annPhone, "abc12345", "Ann");
        FriendResult.Friend friend = new FriendResult.Friend();
        friend.friendId = String.valueOf(bob.userId);
        new SqlInfoDao(App.getInstance(), "friendList").insert(friend);
        Shop.connectIm(ann.rongToken);
        return bob;
    }

    @Test
    public void privateGiftIsPaidReturnedAndPostedToTheFriend() throws Exception {
        LoginResult.LoginUser bob = annWithFriend("13801300001", "13801300002");
        GiftActivity activity = open(String.valueOf(bob.userId), Conversation.ConversationType.PRIVATE);
        // Row 0 is the rose, which the result intent reports with price 10.
        Shop.row(activity, R.id.rlv_gift, 0).performClick();
        activity.findViewById(R.id.btn_sure).performClick();
        // The panel finishes once the server has accepted the payment, returning the gift's name
        // and price.
        StandInServer.waitFor(activity::isFinishing);
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("玫瑰", result.getStringExtra("giftName"));
        assertEquals("10", result.getStringExtra("giftPrice"));
        // The paid gift must also arrive as a gift message in the private conversation with the
        // friend.
        StandInServer.waitFor(() -> {
            Conversation c = RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE,
                    String.valueOf(bob.userId));
            return c != null && c.getLatestMessage() instanceof HPGiftMessage;
        });
    }

    @Test
    public void groupGiftCountIsBoundByTheBalanceAndPostedToTheGroup() throws Exception {
        LoginResult.LoginUser bob = annWithFriend("13801300003", "13801300004");
        final String[] groupId = new String[1];
        HiPartyApi.createGroup(new ApiCallback<CreateGroupResult>(App.getInstance()) {
            @Override
            public void onSuccess(CreateGroupResult result) {
                groupId[0] = String.valueOf(result.result.group.groupId);
            }
        }, new ArrayList<>(Arrays.asList((long) bob.userId)));
        StandInServer.waitFor(() -> groupId[0] != null);
        // The group conversation screen holds its members when it opens the panel.
        ConversationActivity.userList = new ArrayList<>(Arrays.asList(new GroupUser.User(), new GroupUser.User()));
        GiftActivity activity = open(groupId[0], Conversation.ConversationType.GROUP);
        Shop.row(activity, R.id.rlv_gift, 0).performClick();
        CEditText count = (CEditText) activity.findViewById(R.id.input_gift_number);
        View sure = activity.findViewById(R.id.btn_sure);
        // The balance starts at 100 (a 10 rose leaves 90 in the last test). 11 roses at 10 already
        // exceed it, while 3 stay within it even if counted for both members.
        count.setText("11");
        assertFalse(sure.isEnabled());
        count.setText("3");
        assertTrue(sure.isEnabled());
        sure.performClick();
        StandInServer.waitFor(activity::isFinishing);
        assertEquals("玫瑰", shadowOf(activity).getResultIntent().getStringExtra("giftName"));
        // A group send posts a group gift message into that group's conversation.
        StandInServer.waitFor(() -> {
            Conversation c = RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, groupId[0]);
            return c != null && c.getLatestMessage() instanceof HPGroupGiftMessage;
        });
    }

    @Test
    public void aGroupCountTooLongForAnIntTurnsTheButtonOff() {
        // A bare activity hosts the panel, whose views are then found through the host.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomGiftBuyView panel = new CustomGiftBuyView(host);
        GetGiftListResult.GiftList rose = new GetGiftListResult.GiftList();
        rose.name = "玫瑰";
        rose.price = "10";
        // Balance 100 for a group conversation.
        panel.setGiftList(rose, 100, Conversation.ConversationType.GROUP);
        ((CEditText) host.findViewById(R.id.input_gift_number)).setText("99999999999");
        assertFalse(host.findViewById(R.id.btn_sure).isEnabled());
    }

    @Test
    public void tooLowBalanceIsRefusedAndThePanelOpensTheTopUp() throws Exception {
        LoginResult.LoginUser bob = annWithFriend("13801300005", "13801300006");
        // A first rose leaves this user 90 coins for the next attempt.
        GiftActivity first = open(String.valueOf(bob.userId), Conversation.ConversationType.PRIVATE);
        Shop.row(first, R.id.rlv_gift, 0).performClick();
        first.findViewById(R.id.btn_sure).performClick();
        StandInServer.waitFor(first::isFinishing);
        // 90 left: the champagne (100) is refused by the server and the panel stays.
        GiftActivity activity = open(String.valueOf(bob.userId), Conversation.ConversationType.PRIVATE);
        // Row 2 is the champagne at 100, more than the 90 left.
        Shop.row(activity, R.id.rlv_gift, 2).performClick();
        activity.findViewById(R.id.btn_sure).performClick();
        StandInServer.waitFor(() -> Shop.banner(activity) != null);
        assertEquals("嗨币余额不足", Shop.banner(activity));
        assertFalse(activity.isFinishing());
        // After the refusal, the panel's top-up path leads to RechargeAmountActivity.
        activity.findViewById(R.id.btn_want).performClick();
        activity.findViewById(R.id.btn_recharge).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RechargeAmountActivity.class.getName(), next.getComponent().getClassName());
    }
}
