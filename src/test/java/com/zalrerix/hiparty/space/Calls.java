package com.zalrerix.hiparty.space;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.CustomDialog;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.entity.BaseResult;
import com.zalrerix.hiparty.entity.request.CompleteUserRequest;
import com.zalrerix.hiparty.entity.request.NewHiTask;
import com.zalrerix.hiparty.entity.request.ReleaseRequest;
import com.zalrerix.hiparty.entity.request.UserEnterRequest;
import com.zalrerix.hiparty.entity.result.LoginResult;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.service.serverservice.HiPartyApi;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;

import server.HiPartyServer;

/** The space tests' shared steps: requests set up as a user would make them, and reads of what a screen shows. */
final class Calls {
    interface Send {
        void send(ApiCallback callback);
    }

    private Calls() {
    }

    static void done(Send send) {
        final boolean[] ok = {false};
        send.send(new ApiCallback<BaseResult>(App.getInstance()) {
            @Override
            public void onSuccess(BaseResult result) {
                ok[0] = true;
            }

            @Override
            public void onError(String errorMessage, String code) {
                throw new AssertionError(code + " " + errorMessage);
            }
        });
        StandInServer.waitFor(() -> ok[0]);
    }

    static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The rows of the list with this id (footer left out), or -1 before it has an adapter. */
    static int count(View root, int id) {
        View v = root.findViewById(id);
        RecyclerView.Adapter a = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter()
                : v instanceof OverlengthRecyclerView ? ((OverlengthRecyclerView) v).getRecyclerViewAdapter()
                : v instanceof MyRecyclerView ? ((MyRecyclerView) v).getRecyclerViewAdapter() : null;
        return a == null ? -1 : a instanceof BaseAdapter ? ((BaseAdapter) a).getItemMyCount() : a.getItemCount();
    }

    /**
     * Presses the right button ("sure") of the dialog shown last, once its window is attached (a
     * frame later), so that ButterKnife's debounced click enables clicks again after it.
     */
    static void confirm() {
        StandInServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small picture file, as the image picker hands back. */
    static String picture(File dir, String name) throws IOException {
        File image = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image.getPath();
    }

    /** The row at position of the list with this id, after laying the list out on a phone-sized screen. */
    static View row(View root, int listId, int position) {
        RecyclerView list = recycler(root.findViewById(listId));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Posts a picture trend as the signed-in user. */
    static void trend(String text) {
        final ReleaseRequest trend = new ReleaseRequest();
        trend.type = "IMAGE";
        trend.text = text;
        trend.photos = Collections.singletonList("community/image/" + text + ".png");
        done(cb -> HiPartyApi.releaseTrendInfo(cb, trend));
    }

    /** The first list (a popup menu's) in v. */
    static AdapterView<?> listIn(View v) {
        if (v instanceof AdapterView) {
            return (AdapterView<?>) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> a = listIn(((ViewGroup) v).getChildAt(i));
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /** Signs up (password abc12345) with an avatar, as the profile screen demands one. */
    static LoginResult.LoginUser signUp(HiPartyServer server, String phone, String nickName) {
        return signUp(server, phone, nickName, "1");
    }

    /** The same, with sex "0" (a woman) or "1". */
    static LoginResult.LoginUser signUp(HiPartyServer server, String phone, String nickName, String sex) {
        LoginResult.LoginUser user = StandInServer.signUp(server, phone, "abc12345", nickName);
        final CompleteUserRequest profile = new CompleteUserRequest();
        profile.nickName = nickName;
        profile.sex = sex;
        profile.birthday = 631152000000L;
        profile.avatarUrl = "hi_user_avatars/" + phone + ".jpg";
        done(cb -> HiPartyApi.completeUserInfo(cb, profile));
        return user;
    }

    /** Waits until every request the screen sent with a wait dialog is answered. */
    static void answered(BaseActivity screen) {
        StandInServer.waitFor(() -> (int) ReflectionHelpers.getField(screen, "restRequestCount") == 0);
    }

    /** Enters the bar's scene as the bar screen does on arrival (prefs and server), shown to others. */
    static void enterBar(long barId) {
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        prefs.setIsOnlineBarId(barId);
        prefs.setOnTheSence(true);
        prefs.save();
        final UserEnterRequest enter = new UserEnterRequest();
        enter.barId = barId;
        done(cb -> HiPartyApi.userEnterSceneBar(cb, enter));
    }

    /** Posts a hi task for everyone at the bar as the signed-in user. */
    static void hiTask(long barId, int money, String message) {
        final NewHiTask task = new NewHiTask();
        task.barId = barId;
        task.type = 1;
        task.topicId = 1;
        task.hiMoney = money;
        task.sex = 2;
        task.seatNumber = "A1";
        task.message = message;
        task.orderNo = "2200" + System.nanoTime();
        done(cb -> HiPartyApi.createNewTask(cb, task));
    }
}
