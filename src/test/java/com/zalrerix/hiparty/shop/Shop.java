package com.zalrerix.hiparty.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.module.chat.service.RongConnect;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import io.rong.imlib.RongIMClient;
import server.HiPartyServer;

/** Small helpers of the shop tests: a list's rows, the banner tip, the IM connection. */
final class Shop {
    private Shop() {
    }

    /** The list (a MyRecyclerView with the given id under root) laid out. */
    static RecyclerView list(View root, int listId) {
        RecyclerView rv = (RecyclerView) root.findViewById(listId).findViewById(R.id.myRecyclerView);
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY);
        rv.measure(w, h);
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    /** The rows of the list, a foot view included. */
    static int count(View root, int listId) {
        RecyclerView rv = (RecyclerView) root.findViewById(listId).findViewById(R.id.myRecyclerView);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static int count(Activity activity, int listId) {
        return count(activity.getWindow().getDecorView(), listId);
    }

    /** The row view at an adapter position. */
    static View row(View root, int listId, int position) {
        return list(root, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity activity, int listId, int position) {
        return row(activity.getWindow().getDecorView(), listId, position);
    }

    /** Makes user the signed-in user, as a sign-in stores the session. */
    static void as(LoginResult.LoginUser user) {
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        prefs.setAccessToken(user.accessToken);
        prefs.setUserId(user.userId);
        prefs.save();
    }

    /** Calls the server stand-in directly as user (for a test's setup); returns the answer's result. */
    static JsonObject api(HiPartyServer server, LoginResult.LoginUser user, String method, Object... fields) {
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", user.accessToken);
        for (int i = 0; i < fields.length; i += 2) {
            body.add((String) fields[i], new Gson().toJsonTree(fields[i + 1]));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/api/" + method).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject answer = new JsonParser().parse(in).getAsJsonObject();
                if (!"0".equals(answer.getAsJsonObject("header").get("code").getAsString())) {
                    throw new AssertionError(method + ": " + answer);
                }
                JsonElement result = answer.get("result");
                return result == null || !result.isJsonObject() ? new JsonObject() : result.getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the banner tip shown over the screen, or null. */
    static String banner(Activity activity) {
        TextView tip = (TextView) activity.findViewById(R.id.banner_tips);
        return tip == null ? null : tip.getText().toString();
    }

    /** Connects the IM stand-in with a user's token, as the app does after sign-in. */
    static void connectIm(String token) {
        final boolean[] done = new boolean[1];
        new RongConnect(App.getInstance(), new RongConnect.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                done[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }).connect(token);
        StandInServer.waitFor(() -> done[0]);
    }
}
