package com.zalrerix.hiparty.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class SingletonRequest {

    private static SingletonRequest instance;

    private final Context context;
    private final RequestQueue requestQueue;

    private SingletonRequest(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The queue lives as long as its Application; a new Application gets a new queue.
     */
    public static synchronized SingletonRequest getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.requestQueue.stop();
            }
            instance = new SingletonRequest(appContext);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
