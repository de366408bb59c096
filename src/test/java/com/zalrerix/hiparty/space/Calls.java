package com.zalrerix.hiparty.space;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.R;
import com.zalrerix.hiparty.StandInServer;
import com.zalrerix.hiparty.entity.ApiCallback;
import com.zalrerix.hiparty.common.view.BaseAdapter;
import com.zalrerix.hiparty.common.view.MyRecyclerView;
import com.zalrerix.hiparty.common.view.OverlengthRecyclerView;
import com.zalrerix.hiparty.entity.BaseResult;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Sends one request as the signed-in user and waits for its success; reads what a screen shows. */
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

    /** Presses the right button ("sure") of the dialog shown last. */
    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    /** A small picture file, as the image picker hands back. */
    static String picture(File dir, String name) throws IOException {
        File image = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image.getPath();
    }
}
