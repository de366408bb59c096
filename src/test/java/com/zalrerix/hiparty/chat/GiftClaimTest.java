package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.ReceiveGroupGiftActivity;
import com.zalrerix.hiparty.module.chat.view.ReceiveGiftView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: claiming a gift from its message, private and group (each refusal), and who grabbed it. */
@RunWith(RobolectricTestRunner.class)
public class GiftClaimTest extends ServerTest {
    private static int orders;

    /** from gives a gift (to a user, or count of them to a group) and sends its message; the order id. */
    static long give(LoginUser from, String type, Object target, int count) {
        boolean group = "GROUP".equals(type);
        JsonObject r = group
                ? Chat.api(from, "giveGroupGift", "groupId", target, "giftId", 1, "giftCount", count, "orderNo", "g" + ++orders)
                : Chat.api(from, "giveGift", "userId", target, "giftId", 1, "orderNo", "g" + ++orders);
        long orderId = r.get("orderId").getAsLong();
        JsonObject c = new JsonObject();
        c.addProperty("giftName", "玫瑰");
        c.addProperty("giftUrl", server.url() + "/oss/hiparty/seed/gift1.png");
        c.addProperty("giftPrice", "10");
        c.addProperty("orderId", orderId);
        c.addProperty("giftCount", count);
        Chat.send(from, type, target, group ? "HPGroupGiftMsg" : "HPGiftMsg", c);
        return orderId;
    }

    /** The gift card shown last over the chat. */
    static View card(ConversationActivity chat) {
        ViewGroup content = chat.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof ReceiveGiftView && content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps message i and waits for its card. */
    static View tap(ConversationActivity chat, int i) {
        View before = card(chat);
        Chat.item(chat, i).performClick();
        StandInServer.waitFor(() -> card(chat) != null && card(chat) != before);
        return card(chat);
    }

    @Test
    public void privateGiftIsReceivedFromItsCard() {
        LoginUser b = StandInServer.signUp(server, "13805000001", "abc12345", "Bob");
        LoginUser a = StandInServer.signUp(server, "13805000002", "abc12345", "Ann");
        Chat.befriend(a, b);
        Chat.signIn();
        give(b, "PRIVATE", a.userId, 1);
        ConversationActivity chat = Chat.open(1, String.valueOf(b.userId), "Bob").get();
        StandInServer.waitFor(() -> Chat.count(chat) == 1);
        View card = tap(chat, 0);
        assertEquals("玫瑰", text(card, R.id.tv_gift_name));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_sure).getVisibility());
        card.findViewById(R.id.btn_sure).performClick();
        StandInServer.waitFor(() -> "已收下礼物".equals(text(card, R.id.tv_receive_state)));
        assertEquals(View.GONE, card.findViewById(R.id.btn_sure).getVisibility());
    }

    @Test
    public void groupGiftIsGrabbedOrRefusedAndItsTakersListed() {
        LoginUser b = StandInServer.signUp(server, "13805000003", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13805000004", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13805000005", "abc12345", "Ann");
        String groupId = Chat.group(b, a, c);
        Chat.signIn();
        long plenty = give(b, "GROUP", groupId, 2);
        long single = give(b, "GROUP", groupId, 1);
        long mine = give(b, "GROUP", groupId, 2);
        give(b, "GROUP", groupId, 2);
        ConversationActivity chat = Chat.open(2, groupId, "Party").get();
        StandInServer.waitFor(() -> Chat.count(chat) == 4);

        View card = tap(chat, 0);
        assertEquals("X2", text(card, R.id.tv_gift_count));
        assertEquals("抢", text(card, R.id.btn_sure));
        card.findViewById(R.id.btn_sure).performClick();
        StandInServer.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent taken = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReceiveGroupGiftActivity.class.getName(), taken.getComponent().getClassName());
        assertEquals(plenty, taken.getLongExtra(ReceiveGroupGiftActivity.GIFT_ORDER_ID, 0));
        assertEquals(0, taken.getIntExtra(ReceiveGroupGiftActivity.STATE_CODE, -1));
        assertEquals(2, taken.getIntExtra(ReceiveGroupGiftActivity.RECEIVE_CODE, -1));

        card = tap(chat, 1);
        Chat.api(c, "receiveGroupGift", "orderId", single);
        card.findViewById(R.id.btn_sure).performClick();
        View sold = card;
        StandInServer.waitFor(() -> sold.findViewById(R.id.tv_not_gift).getVisibility() == View.VISIBLE);
        assertEquals("手慢了，礼物抢完了", text(card, R.id.tv_not_gift));

        card = tap(chat, 2);
        Chat.api(a, "receiveGroupGift", "orderId", mine);
        card.findViewById(R.id.btn_sure).performClick();
        StandInServer.waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent again = shadowOf(chat).getNextStartedActivity();
        assertEquals(mine, again.getLongExtra(ReceiveGroupGiftActivity.GIFT_ORDER_ID, 0));
        assertEquals(-1, again.getIntExtra(ReceiveGroupGiftActivity.STATE_CODE, -1));

        Chat.inbox(c);
        ReceiveGroupGiftActivity list = Robolectric.buildActivity(ReceiveGroupGiftActivity.class, taken).setup().get();
        StandInServer.waitFor(() -> text(list.getWindow().getDecorView(), R.id.tv_gift_rob_number).length() > 0);
        assertEquals("2个礼物, 已抢1个", text(list.getWindow().getDecorView(), R.id.tv_gift_rob_number));
        final JsonArray notices = new JsonArray();
        StandInServer.waitFor(() -> {
            notices.addAll(Chat.inbox(c));
            return notices.size() > 0;
        });
        assertEquals("HPGiftNotificationMsg", notices.get(0).getAsJsonObject().get("objectName").getAsString());
        assertTrue(notices.get(0).getAsJsonObject().get("content").getAsString().contains("Ann"));
        card = tap(chat, 3);
        Chat.api(a, "groupExit", "groupId", groupId, "exitWay", "1");
        card.findViewById(R.id.btn_sure).performClick();
        StandInServer.waitFor(() -> "您不是该群成员不能抢礼物".equals(text(chat.findViewById(android.R.id.content), R.id.banner_tips)));

    }

    @Test
    public void groupGiftOlderThanADayIsRefused() {
        LoginUser b = StandInServer.signUp(server, "13805000006", "abc12345", "Bob");
        LoginUser a = StandInServer.signUp(server, "13805000007", "abc12345", "Ann");
        String groupId = Chat.group(b, a);
        Chat.signIn();
        give(b, "GROUP", groupId, 1);
        ConversationActivity chat = Chat.open(2, groupId, "Party").get();
        StandInServer.waitFor(() -> Chat.count(chat) == 1);
        View card = tap(chat, 0);
        server.advanceClock(25 * 3600 * 1000L);
        try {
            card.findViewById(R.id.btn_sure).performClick();
            StandInServer.waitFor(() -> card.findViewById(R.id.tv_not_gift).getVisibility() == View.VISIBLE);
        } finally {
            server.advanceClock(-25 * 3600 * 1000L);
        }
        assertEquals("该礼物已经超过24小时", text(card, R.id.tv_not_gift));
        assertEquals("关闭", text(card, R.id.btn_sure));
    }
}
