/*
 * Posts the activity's finish on the main looper after INACTIVITY_DELAY_MS; each onActivity call
 * pushes that deadline back, and shutdown cancels the pending finish.
 */
package com.zalrerix.hiparty.util.zxing.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, to spare the battery.
 */
public class MipcaInactivityTimer {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;

    public MipcaInactivityTimer(final Activity activity) {
        finish = new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        };
        onActivity();
    }

    public void onActivity() {
        // Removing first keeps at most one finish pending, so only the latest deadline counts.
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, INACTIVITY_DELAY_MS);
    }

    public void shutdown() {
        handler.removeCallbacks(finish);
    }
}
