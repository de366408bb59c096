/*
 * Test helpers that act as another user's client and as the signed-in app. post sends a JSON body
 * to Config.APP_SERVER_URL and parses the JSON answer. api and send build the bodies for the app
 * API and the IM relay, using the user's access token or IM token, and inbox polls what a user
 * would receive. signIn runs the app's own friend sync and then its IM connect, waiting on each in
 * that order. The other helpers find views by type inside the conversation fragment, read its list
 * rows, and type and send messages as the user on screen.
 */
package com.zalrerix.hiparty.chat;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.entity.result.LoginResult.LoginUser;
import com.zalrerix.hiparty.module.chat.rongSystemReceive.ReceiveMessageHandler;
import com.zalrerix.hiparty.module.chat.service.RongConnect;
import com.zalrerix.hiparty.module.chat.service.SaveFriendResult;
import com.zalrerix.hiparty.service.localservice.sqlite.SqlInfoDao;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.module.chat.ConversationActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.JsonArray;
import io.rong.imlib.model.Message;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import io.rong.imlib.RongIMClient;

/** What the other side does over HTTP as its own client would, and the app's sign-in steps. */
final class Chat {
    private Chat() {
    }

    /**
     * Any I/O or parse failure becomes an AssertionError, so callers need no exception handling
     * and the test fails showing the cause.
     */
    static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Config.APP_SERVER_URL + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes next() return the whole body as one token; an empty body
                // throws, which also ends as an AssertionError.
                return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Calls an API method as user u; fields are name, value pairs. Fails unless the code is "0". */
    static JsonObject api(LoginUser u, String method, Object... fields) {
        JsonObject b = new JsonObject();
        b.addProperty("accessToken", u.accessToken);
        // Fields come in pairs, name then value; each value goes through Gson, so a long[] becomes
        // a JSON array and an int a number, e.g. userIds [5, 6].
        for (int i = 0; i < fields.length; i += 2) {
            b.add((String) fields[i], new com.google.gson.Gson().toJsonTree(fields[i + 1]));
        }
        JsonObject answer = post("/api/" + method, b);
        // The whole answer is the assertion message, so a failure shows the server's code and
        // text.
        assertEquals(answer.toString(), "0", answer.getAsJsonObject("header").get("code").getAsString());
        return answer.getAsJsonObject("result");
    }

    /** u sends a message through the IM relay as its client would. */
    static void send(LoginUser u, String type, Object targetId, String objectName, JsonObject content) {
        JsonObject b = new JsonObject();
        // The relay takes the IM token, not the access token, and receives content as a JSON
        // string inside the body rather than as a nested object.
        b.addProperty("token", u.rongToken);
        b.addProperty("conversationType", type);
        b.addProperty("targetId", String.valueOf(targetId));
        b.addProperty("objectName", objectName);
        b.addProperty("content", content.toString());
        // The relay reports success as a top-level numeric code 0, unlike the API's string code in
        // its header.
        assertEquals(0, post("/im/send", b).get("code").getAsInt());
    }

    static void text(LoginUser u, String type, Object targetId, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("content", text);
        send(u, type, targetId, "RC:TxtMsg", c);
    }

    static void befriend(LoginUser a, LoginUser b) {
        // b adds a first, then a adds b, both with type 1.
        api(b, "addFriend", "userId", a.userId, "type", 1);
        api(a, "addFriend", "userId", b.userId, "type", 1);
    }

    /** A group of owner and the others; its id. */
    static String group(LoginUser owner, LoginUser... others) {
        // The owner is the caller and is not put in the member ids.
        long[] ids = new long[others.length];
        for (int i = 0; i < others.length; i++) {
            ids[i] = others[i].userId;
        }
        return api(owner, "createGroup", "userIds", ids).getAsJsonObject("group").get("groupId").getAsString();
    }

    /** The signed-in user's steps after sign-in: friends synced, then the IM connected. */
    static void signIn() {
        App app = App.getInstance();
        new ReceiveMessageHandler(app);
        // One counter serves both steps: the friend sync's handler message raises it to 1 and the
        // connect success raises it to 2, so each wait sees the step it follows.
        final int[] done = {0};
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                done[0]++;
            }
        };
        // loadFriends reports through h on the main looper; the wait polls until at least one
        // message has arrived.
        new SaveFriendResult(h, app).loadFriends();
        StandInServer.waitFor(() -> done[0] > 0);
        new RongConnect(app, new RongConnect.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                done[0]++;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }).connect(com.zalrerix.hiparty.service.localservice.UserPrefs.get(app).getRongToken());
        StandInServer.waitFor(() -> done[0] > 1);
    }

    static int rows(String table) {
        try {
            // Counts rows by reading them all; any database error fails the test.
            return new SqlInfoDao(App.getInstance(), table).getAll(Object.class).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth first, parent before children, so index 0 of the result is the first match in tree
     * order.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The texts the conversation list shows, oldest first. */
    static List<String> shown(Activity a) {
        // The first ListView inside the conversation fragment holds the messages.
        ListView list = views(a.findViewById(R.id.conversation), ListView.class).get(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView gets no view to reuse, so each row is built fresh; every TextView's text is
            // collected in tree order, so one row can add several entries.
            for (TextView t : views(list.getAdapter().getView(i, null, list), TextView.class)) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** What user u's client would receive now. */
    static JsonArray inbox(LoginUser u) {
        JsonObject b = new JsonObject();
        b.addProperty("token", u.rongToken);
        return Chat.post("/im/poll", b).getAsJsonArray("messages");
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.title_text)).getText().toString();
    }

    static void say(Activity a, String text) {
        View fragment = a.findViewById(R.id.conversation);
        views(fragment, EditText.class).get(0).setText(text);
        for (Button b : views(fragment, Button.class)) {
            // Every button with the matching text is clicked, not just the first.
            if ("发送".contentEquals(b.getText())) {
                b.performClick();
            }
        }
    }

    static ActivityController<ConversationActivity> open(int type, String targetId, String name) {
        // Builds the extras ConversationActivity is opened with: targetId, remarkName and
        // conversationType.
        Intent i = new Intent().putExtra("targetId", targetId).putExtra("remarkName", name)
                .putExtra("conversationType", type);
        return Robolectric.buildActivity(ConversationActivity.class, i).setup();
    }

    /** The row of message i on the conversation screen. */
    static View row(Activity a, int i) {
        ListView list = views(a.findViewById(R.id.conversation), ListView.class).get(0);
        return list.getAdapter().getView(i, null, list);
    }

    /** The message view of row i (beside the sender's portrait, if any). */
    static View item(Activity a, int i) {
        Message m = (Message) views(a.findViewById(R.id.conversation), ListView.class).get(0).getAdapter().getItem(i);
        ViewGroup row = (ViewGroup) row(a, i);
        // Sent rows hold the message view first and received rows hold it last, with the portrait
        // on the other side.
        return m.getMessageDirection() == Message.MessageDirection.SEND ? row.getChildAt(0) : row.getChildAt(row.getChildCount() - 1);
    }

    static int count(Activity a) {
        return views(a.findViewById(R.id.conversation), ListView.class).get(0).getAdapter().getCount();
    }

    /** Waits until a closes; a banner shown holds the close until it has gone (the clock moves on). */
    static void closed(Activity a) {
        StandInServer.waitFor(() -> {
            // Each poll moves the main looper's clock on by 200 ms, so timed work such as a
            // banner's dismissal runs and the close it holds back can happen.
            org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return a.isFinishing();
        });
    }
}
