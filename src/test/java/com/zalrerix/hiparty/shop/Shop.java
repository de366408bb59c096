package com.zalrerix.hiparty.shop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.StandInServer;

import io.rong.imlib.RongIMClient;

/** Small helpers of the shop tests: a list's rows, the banner tip, the IM connection. */
final class Shop {
    private Shop() {
    }

    /** The list (a MyRecyclerView with the given id) laid out, with its row count. */
    static RecyclerView list(Activity activity, int listId) {
        RecyclerView rv = (RecyclerView) activity.findViewById(listId).findViewById(R.id.myRecyclerView);
        int w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        int h = View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY);
        rv.measure(w, h);
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    static int count(Activity activity, int listId) {
        RecyclerView rv = (RecyclerView) activity.findViewById(listId).findViewById(R.id.myRecyclerView);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The row view at an adapter position. */
    static View row(Activity activity, int listId, int position) {
        return list(activity, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the banner tip shown over the screen, or null. */
    static String banner(Activity activity) {
        TextView tip = (TextView) activity.findViewById(R.id.banner_tips);
        return tip == null ? null : tip.getText().toString();
    }

    /** Connects the IM stand-in with a user's token, as the app does after sign-in. */
    static void connectIm(String token) {
        final boolean[] done = new boolean[1];
        RongIMClient.getInstance().connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
                done[0] = true;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        StandInServer.waitFor(() -> done[0]);
    }
}
