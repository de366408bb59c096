package com.zalrerix.hiparty.common.view;

import android.content.Context;
import android.widget.Toast;

/**
 * One Toast for the whole app: a new message replaces the one showing instead of queueing behind
 * it.
 */
public class SingletonToast {

    private static SingletonToast instance;
    private Toast toast;

    public static synchronized SingletonToast getInstance() {
        if (instance == null) {
            instance = new SingletonToast();
        }
        return instance;
    }

    public Toast makeText(Context context, CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, duration);
        return toast;
    }
}
