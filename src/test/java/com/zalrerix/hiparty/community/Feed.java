package com.zalrerix.hiparty.community;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.common.config.Config;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.ReleaseRequest;
import com.zalrerix.hiparty.entity.request.UpdateUserInfoRequest;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.entity.result.UpdateUserInfoResult;
import com.zalrerix.hiparty.module.sign.SignSuccessData;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.HiPartyServer;

/** Posts trends through the app's client, hosts a feed, and pulls, loads and reads its rows. */
final class Feed {
    private Feed() {
    }

    /**
     * The process-wide state a fresh app process starts with, which screens of earlier tests in
     * this JVM leave behind: their EventBus subscribers, and ButterKnife's click debounce (re-armed
     * by a main-looper post that an ended test never runs).
     */
    static void freshProcess() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        StandInServer.allowClicks();
    }

    /** Signs up a user with an avatar and a complete profile, as the profile screen leaves it, and signs in. */
    static LoginResult.LoginUser signUp(HiPartyServer server, String phone, String nick) {
        freshProcess();
        LoginResult.LoginUser user = StandInServer.signUp(server, phone, "abc12345", nick);
        UpdateUserInfoRequest request = new UpdateUserInfoRequest();
        request.avatarUrl = "avatar/" + phone + ".png";
        final List<Object> done = new ArrayList<>();
        HiPartyApi.updateUserInfo(new ApiCallback<UpdateUserInfoResult>(App.getInstance()) {
            @Override
            public void onSuccess(UpdateUserInfoResult result) {
                done.add(result);
            }
        }, request);
        StandInServer.waitFor(() -> !done.isEmpty());
        user.complete = true;
        as(user);
        return user;
    }

    /** Makes user the signed-in one, as a sign-in stores it. */
    static void as(LoginResult.LoginUser user) {
        SignSuccessData.smSLoginOrRegisterSuccessSave(App.getInstance(), user, "", false);
    }

    interface ApiCall {
        void send(ApiCallback<BaseResult> callback);
    }

    /** Runs the steps with the app pointed at a server that can't be reached, then points it back. */
    static void offline(Runnable steps) {
        String online = Config.APP_SERVER_URL;
        Config.APP_SERVER_URL = "http://127.0.0.1:1";
        try {
            steps.run();
        } finally {
            Config.APP_SERVER_URL = online;
        }
    }

    /** Sends one request through the app's client and waits for its answer. */
    static void call(ApiCall call) {
        final List<Object> done = new ArrayList<>();
        call.send(new ApiCallback<BaseResult>(App.getInstance()) {
            @Override
            public void onSuccess(BaseResult result) {
                done.add(result);
            }
        });
        StandInServer.waitFor(() -> !done.isEmpty());
    }

    /** Posts an IMAGE trend (or VIDEO when video is given) and waits for the answer. */
    static void post(String text, Long topicId, Long barId, String video, String... photos) {
        final ReleaseRequest request = new ReleaseRequest();
        request.text = text;
        request.topicId = topicId;
        request.barId = barId;
        request.photos = Arrays.asList(photos);
        request.type = video == null ? "IMAGE" : "VIDEO";
        if (video != null) {
            request.video = new ReleaseRequest.Video();
            request.video.url = video;
            request.video.image = video + ".jpg";
        }
        call(cb -> HiPartyApi.releaseTrendInfo(cb, request));
    }

    static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.myRecyclerView);
    }

    /** Drags the list down by dy pixels and lets go. */
    static void drag(RecyclerView list, float dy) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pull to refresh. */
    static void pull(RecyclerView list) {
        list.scrollBy(0, -1000000);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 1000);
    }

    /** Scrolls to the end and drags up, which asks for the next page. */
    static void loadMore(RecyclerView list) {
        list.scrollBy(0, 1000000);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, -300);
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView id under root, or null when root holds none. */
    static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The row at position as the list shows it (scrolled into view, attached). */
    static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps the row's "more" (when a row is given) and then the first entry of the popup it opens
     * (delete for one's own, report for another's).
     */
    static void more(View row) {
        if (row != null) {
            row.findViewById(R.id.ll_more).performClick();
        }
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(
                App.getInstance().getSystemService(Context.WINDOW_SERVICE))).getViews();
        ListView menu = listIn(windows.get(windows.size() - 1));
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) {
                ListView found = listIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A holder made and bound for the row at position, as the list would draw it. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** How many data rows the list has (its foot row left out). */
    static int size(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        int n = adapter == null ? 0 : adapter.getItemCount();
        return n > 0 && adapter.getItemViewType(n - 1) == Integer.MIN_VALUE + 1 ? n - 1 : n;
    }

    /** Each data row as "HolderKind:content text" (the foot row left out). */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(list, i);
            String kind = holder.getClass().getSimpleName().replace("Community", "").replace("ViewHolder", "");
            if (!kind.startsWith("Footer")) {
                TextView text = (TextView) holder.itemView.findViewById(R.id.tv_content);
                out.add(kind + ":" + (text == null ? "" : text.getText()));
            }
        }
        return out;
    }
}
