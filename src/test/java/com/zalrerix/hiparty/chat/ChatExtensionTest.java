/*
 * Robolectric tests that drive ConversationActivity against StandInServer by pressing the chat
 * input's extension buttons and clicking message bubbles. The first test presses each button by
 * its label and checks the screen it starts. It hands that screen's result back with
 * receiveResult, then polls the IM relay until the matching message reaches the partner. The
 * second test seeds five messages of different kinds, waits for them to render, clicks each bubble
 * in order and checks the screen and extras it starts, then shows that the wine button with
 * nothing stored starts nothing. The static helpers are shared: views walks the view tree, next
 * consumes and checks a started screen, and received polls /im/poll.
 */
package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.ConversationActivity;
import com.zalrerix.hiparty.module.chat.SelectFriendActivity;
import com.zalrerix.hiparty.module.chat.view.ReceiveGiftView;
import com.zalrerix.hiparty.module.html5.HtmlActivity;
import com.zalrerix.hiparty.module.html5.PageParameter;
import com.zalrerix.hiparty.module.shop.GiftActivity;
import com.zalrerix.hiparty.module.space.PhotoDetailActivity;
import com.zalrerix.hiparty.module.space.SpaceActivity;
import com.zalrerix.hiparty.module.video.PlayVideoActivity;
import com.zalrerix.hiparty.module.video.SelectVideoActivity;
import com.zalrerix.hiparty.module.video.utils.Video;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.rong.imlib.model.Message;

/** Job 4: gift, stored wine, card and video sent from the input's buttons; each kind of message opens its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatExtensionTest extends ServerTest {

    /**
     * Collects, depth first, the root and every descendant that is an instance of type, a parent
     * before its children. A view that is not a ViewGroup ends the recursion because the loop
     * condition fails at once.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        // The ViewGroup check sits in the loop condition, so a leaf view adds nothing here and is
        // never cast.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /**
     * Builds the intent ConversationActivity reads: the friend's userId as a string for targetId,
     * the shown name, and conversationType 1. setup() runs the full create, start and resume
     * sequence so the screen is live before any button is pressed.
     */
    static ConversationActivity open(LoginUser friend, String name) {
        Intent i = new Intent().putExtra("targetId", String.valueOf(friend.userId)).putExtra("remarkName", name)
                .putExtra("conversationType", 1);
        return Robolectric.buildActivity(ConversationActivity.class, i).setup().get();
    }

    /**
     * Clicks every Button under the conversation view whose text equals title exactly.
     * contentEquals compares against the CharSequence text without converting it to a String. When
     * no label matches, nothing is clicked and nothing fails here; the following next() call is
     * where a missing start shows up.
     */
    static void press(Activity chat, String title) {
        for (Button b : views(chat.findViewById(R.id.conversation), Button.class)) {
            if (title.contentEquals(b.getText())) {
                b.performClick();
            }
        }
    }

    /**
     * Polls until the activity has queued a start, then asserts its component class. The
     * one-element array lets the lambda keep the intent it took. getNextStartedActivity removes
     * that intent from the queue, so each call checks the next start in order, and a start left
     * unconsumed earlier would be seen first.
     */
    static Intent next(Activity a, Class<?> screen) {
        Intent[] next = new Intent[1];
        StandInServer.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The message views of the conversation as shown, oldest first (without the portraits). */
    static List<View> bubbles(Activity chat) {
        // Uses the first ListView found under the conversation view as the message list.
        ListView list = views(chat.findViewById(R.id.conversation), ListView.class).get(0);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter (convertView null), so no layout pass is
            // needed. A sent message's bubble is taken as child 0 and a received one's as the last
            // child; for example, a received row with three children yields child 2.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            boolean sent = ((Message) list.getAdapter().getItem(i)).getMessageDirection() == Message.MessageDirection.SEND;
            out.add(row.getChildAt(sent ? 0 : row.getChildCount() - 1));
        }
        return out;
    }

    /**
     * Matches any content of the given kind, since every string contains the empty string.
     */
    static JsonObject received(LoginUser u, String objectName) {
        return received(u, objectName, "");
    }

    /** Waits until a message of the kind whose content has the text reaches u through the IM relay; its content. */
    static JsonObject received(LoginUser u, String objectName, String has) {
        // found carries the match out of the lambda across rounds; the poll body holds the
        // receiver's rongToken.
        JsonObject[] found = new JsonObject[1];
        JsonObject poll = new JsonObject();
        poll.addProperty("token", u.rongToken);
        StandInServer.waitFor(() -> {
            // Each round posts the token and scans every returned message. A later match in the
            // same batch overwrites an earlier one, so the last matching message of that batch is
            // returned.
            for (JsonElement m : Chat.post("/im/poll", poll).getAsJsonArray("messages")) {
                if (objectName.equals(m.getAsJsonObject().get("objectName").getAsString())
                        && m.getAsJsonObject().get("content").getAsString().contains(has)) {
                    // The content field arrives as a JSON string; it is filtered on its raw text
                    // above and parsed into an object only once it matches.
                    found[0] = JsonParser.parseString(m.getAsJsonObject().get("content").getAsString()).getAsJsonObject();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Pairs alternate key, value. Every value is stored as its string form, for example
     * content("giftPrice", 10) gives {"giftPrice":"10"}. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
     * ClassCastException.
     */
    static JsonObject content(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    /**
     * Ann gets two friends, with Bob as the chat partner and Cid as the card to send. Each
     * button's flow is completed in turn on the same open conversation, and each message is
     * confirmed as received by Bob.
     */
    @Test
    public void giftWineCardAndVideoAreSentFromTheButtons() throws Exception {
        LoginUser b = StandInServer.signUp(server, "13806000001", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13806000002", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13806000003", "abc12345", "Ann");
        Chat.befriend(a, b);
        Chat.befriend(a, c);
        Chat.api(c, "completeUserInfo", "nickName", "Cid", "avatarUrl", "seed/gift1.png");
        // Stores wine for Ann at bar 101, the barId later passed to giveWine, so the wine button
        // opens the page instead of the empty-store banner checked in the next test.
        server.storeWine(a.userId, 101, 2);
        SelectFriendTest.signIn();
        ConversationActivity chat = open(b, "Bob");

        press(chat, "礼物");
        // The gift screen must be addressed to the partner, so its SEND_GIFT_USER_ID must equal
        // Bob's id.
        Intent giftPanel = next(chat, GiftActivity.class);
        assertEquals(String.valueOf(b.userId), giftPanel.getStringExtra(GiftActivity.SEND_GIFT_USER_ID));
        GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class, giftPanel).setup().get();
        RecyclerView giftList = gifts.findViewById(R.id.rlv_gift).findViewById(R.id.myRecyclerView);
        StandInServer.waitFor(() -> giftList.getAdapter() != null && giftList.getAdapter().getItemCount() > 0);
        // A RecyclerView creates view holders only after measure and layout. Without these two
        // steps, findViewHolderForAdapterPosition(0) would return null even though the adapter
        // already has items.
        giftList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        giftList.layout(0, 0, 1080, 4000);
        // Selecting the first gift and then confirming sends it; a positive orderId shows the
        // server created an order for it.
        giftList.findViewHolderForAdapterPosition(0).itemView.performClick();
        gifts.findViewById(R.id.btn_sure).performClick();
        assertTrue(received(b, "HPGiftMsg").get("orderId").getAsLong() > 0);

        press(chat, "送酒");
        Intent winePage = next(chat, HtmlActivity.class);
        assertEquals("listsendwine.html", winePage.getStringExtra("STARTUP_PAGE"));
        // the page's part: it gives two bottles to the chat partner and closes with the order
        JsonObject given = Chat.api(a, "giveWine", "userId", b.userId, "barId", 101, "count", 2, "orderNo", "w13806000003");
        // Builds the parameter the HTML page hands back on close, copying content, orderId (as a
        // double) and status from giveWine's reply.
        PageParameter closed = new PageParameter();
        closed.pageFrom = "wine/listsendwine.html";
        closed.extra = new HashMap<String, Object>();
        closed.extra.put("content", given.get("content").getAsString());
        closed.extra.put("orderId", given.get("orderId").getAsDouble());
        closed.extra.put("status", given.get("status").getAsString());
        // Delivering it as the wine page's result makes the conversation send the wine message
        // itself.
        shadowOf(chat).receiveResult(winePage, Activity.RESULT_OK, new Intent().putExtra(HtmlActivity.CLOSE_PARAM, closed));
        // Filtering on displayTag "1" picks this message out of any other wine message Bob might
        // get.
        JsonObject wine = received(b, "HPPresentWineMsg", "\"displayTag\":\"1\"");
        assertEquals(given.get("content").getAsString(), wine.get("content").getAsString());
        assertEquals(given.get("orderId").getAsString(), wine.get("orderId").getAsString());

        press(chat, "名片");
        SelectFriendActivity pick = Robolectric.buildActivity(SelectFriendActivity.class, next(chat, SelectFriendActivity.class))
                .setup().get();
        SelectFriendTest.tap(pick, "Bob");
        // Tapping the current partner only shows the banner; tapping Cid then raises a
        // confirmation dialog whose tv_sure sends the card.
        assertEquals("不能选中当前好友", ((TextView) pick.findViewById(R.id.banner_tips)).getText().toString());
        SelectFriendTest.tap(pick, "Cid");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // The card must carry Cid's id as friendId, not the partner's.
        assertEquals(String.valueOf(c.userId), received(b, "HPVisitCardMsg").get("friendId").getAsString());

        press(chat, "选择视频");
        Intent choose = next(chat, SelectVideoActivity.class);
        // A 5000-byte temp file stands as the clip, with a thumbnail picture from ReportTest.
        File clip = File.createTempFile("clip", ".mp4");
        Files.write(clip.toPath(), new byte[5000]);
        Video video = new Video();
        video.setPath(clip.getPath());
        video.setImgPath(ReportTest.picture());
        // A duration of 7000 reaches the message as "7", so the value is divided by 1000 on the
        // way (7000 / 1000 = 7).
        video.setDuration(7000);
        shadowOf(chat).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("video_result_selectvideoactivity", video));
        JsonObject sent = received(b, "HPVideoMsg");
        assertEquals("7", sent.get("videoDuration").getAsString());
        // Both the clip and its thumbnail must be uploaded under Config.HI_TASK_PIC_URL, in the
        // chat/video/ and chat/image/ folders.
        assertTrue(sent.get("videoUrl").getAsString().startsWith(Config.HI_TASK_PIC_URL + "chat/video/"));
        assertTrue(sent.get("thumbnailUrl").getAsString().startsWith(Config.HI_TASK_PIC_URL + "chat/image/"));
    }

    /**
     * Bob sends Ann an image, a card, a gift, a wine and a video, in that order. Because bubbles
     * lists oldest first, indexes 0 to 4 are those kinds in that order.
     */
    @Test
    public void eachKindOfMessageOpensWhatItShowsAndNoWineCannotBeSent() {
        LoginUser b = StandInServer.signUp(server, "13806000004", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13806000005", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13806000006", "abc12345", "Ann");
        Chat.befriend(a, b);
        // The gift is given through the API first so its message carries a real orderId that the
        // claim view can load.
        long order = Chat.api(b, "giveGift", "userId", a.userId, "giftId", 1, "orderNo", "o13806000004").get("orderId").getAsLong();
        SelectFriendTest.signIn();
        String picture = Config.HI_TASK_PIC_URL + "seed/gift1.png";
        Chat.send(b, "PRIVATE", a.userId, "RC:ImgMsg", content("imageUri", picture, "thumUri", picture));
        Chat.send(b, "PRIVATE", a.userId, "HPVisitCardMsg", content("nickName", "Cid", "avatarUrl", picture, "friendId", c.userId));
        Chat.send(b, "PRIVATE", a.userId, "HPGiftMsg", content("giftName", "玫瑰", "giftPrice", 10, "orderId", order));
        server.storeWine(b.userId, 101, 1);
        String wineOrder = Chat.api(b, "giveWine", "userId", a.userId, "barId", 101, "orderNo", "w13806000004")
                .get("orderId").getAsString();
        Chat.send(b, "PRIVATE", a.userId, "HPPresentWineMsg", content("orderId", wineOrder, "content", "x", "displayTag", "2"));
        Chat.api(b, "pushGiveMessage", "orderId", wineOrder);
        Chat.send(b, "PRIVATE", a.userId, "HPVideoMsg", content("thumbnailUrl", picture, "videoUrl", "http://v/1.mp4", "videoDuration", 7));
        ConversationActivity chat = open(b, "Bob");
        // The clicks below depend on all five bubbles being rendered and ordered.
        StandInServer.waitFor(() -> bubbles(chat).size() == 5);
        List<View> shown = bubbles(chat);

        shown.get(0).performClick();
        Intent photos = next(chat, PhotoDetailActivity.class);
        assertEquals(picture, photos.getStringArrayListExtra(
                "com.zalrerix.hiparty.module.himall.HiMallDetailActivity.EXTRA_PHOTO_LIST").get(0));
        shown.get(1).performClick();
        assertEquals(Long.valueOf(c.userId), next(chat, SpaceActivity.class)
                .getSerializableExtra("com.zalrerix.hiparty.module.space.SpaceActivity.EXTRA_USER_ID"));
        shown.get(2).performClick();
        // The claim view appears asynchronously after the click, so the test waits for a
        // ReceiveGiftView under the content view, then checks its confirm button and gift name.
        StandInServer.waitFor(() -> !views(chat.findViewById(android.R.id.content), ReceiveGiftView.class).isEmpty());
        ReceiveGiftView claim = views(chat.findViewById(android.R.id.content), ReceiveGiftView.class).get(0);
        assertEquals(View.VISIBLE, claim.findViewById(R.id.btn_sure).getVisibility());
        assertEquals("玫瑰", ((TextView) claim.findViewById(R.id.tv_gift_name)).getText().toString());
        // The expected bubble text differs from the message content "x", so the bubble does not
        // simply echo its content.
        assertEquals("送你1瓶外滩夜色酒吧的存酒", ((TextView) shown.get(3).findViewById(R.id.tv_nick_name)).getText().toString());
        shown.get(3).performClick();
        Intent receive = next(chat, HtmlActivity.class);
        assertEquals("receivewine.html", receive.getStringExtra("STARTUP_PAGE"));
        // STARTUP_PARAMETER arrives as a serialized Map whose orderId must be the wine order's id.
        assertEquals(wineOrder, ((java.util.Map<?, ?>) receive.getSerializableExtra("STARTUP_PARAMETER")).get("orderId"));
        shown.get(4).performClick();
        assertEquals("http://v/1.mp4", next(chat, PlayVideoActivity.class).getStringExtra("video_uri_playvideoActivity"));

        // Nothing in this test stores wine for the signed-in side, so pressing the wine button
        // shows the banner instead of starting a page.
        press(chat, "送酒");
        StandInServer.waitFor(() -> chat.findViewById(R.id.banner_tips) != null);
        assertEquals("您还没有存酒，无法赠送", ((TextView) chat.findViewById(R.id.banner_tips)).getText().toString());
        // Null holds only because every earlier start was consumed by next(), so no start at all
        // is what is being checked.
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
    }
}
