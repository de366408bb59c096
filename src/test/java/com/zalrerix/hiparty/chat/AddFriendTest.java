/*
 * Checks the two ways of adding a friend against the server from ServerTest: searching
 * AddFriendActivity by phone number or ID, and adding back users on LikeMeListActivity. Users are
 * made with StandInServer.signUp, and the screens act as the last one signed up. The other users'
 * server-side actions go through Chat's HTTP helpers. Results are read both from the screens and
 * back from the server, through the receiving user's IM inbox or friend list.
 */
package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.ServerTest;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.view.CEditText;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.AddFriendActivity;
import com.zalrerix.hiparty.module.chat.LikeMeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: adding a friend by ID, and adding back people who liked me. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest extends ServerTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Types the code, then idles the main looper so the button's enabled state catches up, and
     * asserts it is enabled before clicking.
     */
    static void query(AddFriendActivity add, String code) {
        ((CEditText) add.findViewById(R.id.search_ceditText)).setText(code);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(add.findViewById(R.id.btn_query).isEnabled());
        add.findViewById(R.id.btn_query).performClick();
    }

    @Test
    public void aUserFoundByIdIsAskedAndAFriendIsShownAsOne() {
        LoginUser b = StandInServer.signUp(server, "13807000001", "abc12345", "Bob");
        LoginUser c = StandInServer.signUp(server, "13807000002", "abc12345", "Cid");
        LoginUser a = StandInServer.signUp(server, "13807000003", "abc12345", "Ann");
        // Ann and Cid become friends both ways; Bob's inbox is read once beforehand, so the later
        // read counts only Ann's request.
        Chat.befriend(a, c);
        Chat.inbox(b);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        StandInServer.waitFor(() -> add.findViewById(R.id.tv_my_hiparty_id).getVisibility() == View.VISIBLE);
        assertEquals("我的嗨趴ID：" + a.myHiId, text(add, R.id.tv_my_hiparty_id));

        ((CEditText) add.findViewById(R.id.search_ceditText)).setText("12345");
        // Five digits leave the query button disabled.
        assertTrue(!add.findViewById(R.id.btn_query).isEnabled());
        query(add, "13800000000");
        // An unknown number brings up the not-found view.
        StandInServer.waitFor(() -> add.findViewById(R.id.not_friend_exit).getVisibility() == View.VISIBLE);

        query(add, "13807000002");
        StandInServer.waitFor(() -> "Cid".equals(text(add, R.id.tv_user_name)));
        // Cid is already Ann's friend, so the result is marked as such and has no apply button.
        assertEquals("已是好友", text(add, R.id.tv_already_friend));
        assertEquals(View.GONE, add.findViewById(R.id.apply_add_friend).getVisibility());

        query(add, b.myHiId); // by ID
        StandInServer.waitFor(() -> "Bob".equals(text(add, R.id.tv_user_name)));
        assertEquals(View.VISIBLE, add.findViewById(R.id.apply_add_friend).getVisibility());
        // The note is prefilled from the current user's name.
        assertEquals("我是Ann", ((CEditText) add.findViewById(R.id.c_add_note)).getText());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        add.findViewById(R.id.apply_add_friend).performClick();
        StandInServer.waitFor(() -> "已申请".equals(text(add, R.id.tv_already_friend)));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonArray asked = Chat.inbox(b);
        assertEquals(1, asked.size());
        // a request by ID: type 2, which Bob's system messages show with its note
        JsonObject text = JsonParser.parseString(asked.get(0).getAsJsonObject().get("content").getAsString()).getAsJsonObject();
        JsonObject request = JsonParser.parseString(text.get("content").getAsString()).getAsJsonObject().getAsJsonObject("contentJson");
        assertEquals(2, request.get("type").getAsInt());
        assertEquals("我是Ann", request.get("msg").getAsString());
    }

    /** Row i of the list as its adapter binds it. */
    static View row(LikeMeListActivity a, int i) {
        RecyclerView.Adapter adapter = ((MyRecyclerView) a.findViewById(R.id.likeMeRecyclerView)).getRecyclerViewAdapter();
        RecyclerView.ViewHolder h = adapter.onCreateViewHolder(new FrameLayout(a), adapter.getItemViewType(i + 1));
        adapter.onBindViewHolder(h, i + 1);
        return h.itemView;
    }

    static String button(LikeMeListActivity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.addFriendBtn)).getText().toString();
    }

    @Test
    public void someoneWhoLikedMeIsAddedBack() {
        LoginUser b = StandInServer.signUp(server, "13807000004", "abc12345", "Bob");
        Chat.api(b, "completeUserInfo", "nickName", "Bob", "avatarUrl", "seed/gift1.png");
        LoginUser c = StandInServer.signUp(server, "13807000005", "abc12345", "Cid");
        Chat.api(c, "completeUserInfo", "nickName", "Cid", "avatarUrl", "seed/gift2.png");
        LoginUser a = StandInServer.signUp(server, "13807000006", "abc12345", "Ann");
        // Bob and Cid each send Ann a type 2 request, which puts both on her like list.
        Chat.api(b, "addFriend", "userId", a.userId, "type", 2);
        Chat.api(c, "addFriend", "userId", a.userId, "type", 2);
        LikeMeListActivity likes = Robolectric.buildActivity(LikeMeListActivity.class).setup().get();
        StandInServer.waitFor(() -> "2".equals(text(likes, R.id.likeCount)));
        // Cid, the later sender, is listed first.
        assertEquals("Cid", ((TextView) row(likes, 0).findViewById(R.id.likeMeNameText)).getText().toString());
        assertEquals("加为好友", button(likes, 0));
        // Each call to row binds a new holder, so reading the button again after the click shows
        // the updated state.
        row(likes, 0).findViewById(R.id.addFriendBtn).performClick();
        StandInServer.waitFor(() -> "已是好友".equals(button(likes, 0)));
        assertEquals("加为好友", button(likes, 1));
        // Ann now has exactly one friend, Cid.
        assertEquals(1, Chat.api(a, "getFriendList", "lastSendTime", 0).getAsJsonArray("friendList").size());
        // Leaving with the back key returns a result whose IS_ADD_FRIEND extra is true, since a
        // friend was added.
        likes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(likes).getResultIntent().getBooleanExtra(LikeMeListActivity.IS_ADD_FRIEND, false));
    }
}
