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

import android.os.Handler;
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

    static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Config.APP_SERVER_URL + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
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
        for (int i = 0; i < fields.length; i += 2) {
            b.add((String) fields[i], new com.google.gson.Gson().toJsonTree(fields[i + 1]));
        }
        JsonObject answer = post("/api/" + method, b);
        assertEquals(answer.toString(), "0", answer.getAsJsonObject("header").get("code").getAsString());
        return answer.getAsJsonObject("result");
    }

    /** u sends a message through the IM relay as its client would. */
    static void send(LoginUser u, String type, Object targetId, String objectName, JsonObject content) {
        JsonObject b = new JsonObject();
        b.addProperty("token", u.rongToken);
        b.addProperty("conversationType", type);
        b.addProperty("targetId", String.valueOf(targetId));
        b.addProperty("objectName", objectName);
        b.addProperty("content", content.toString());
        assertEquals(0, post("/im/send", b).get("code").getAsInt());
    }

    static void text(LoginUser u, String type, Object targetId, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("content", text);
        send(u, type, targetId, "RC:TxtMsg", c);
    }

    static void befriend(LoginUser a, LoginUser b) {
        api(b, "addFriend", "userId", a.userId, "type", 1);
        api(a, "addFriend", "userId", b.userId, "type", 1);
    }

    /** A group of owner and the others; its id. */
    static String group(LoginUser owner, LoginUser... others) {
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
        final int[] done = {0};
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                done[0]++;
            }
        };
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
            return new SqlInfoDao(App.getInstance(), table).getAll(Object.class).size();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
