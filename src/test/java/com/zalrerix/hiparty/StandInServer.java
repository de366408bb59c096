package com.zalrerix.hiparty;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrerix.hiparty.common.config.Config;

import server.HiPartyServer;

/** Starts the server stand-in on a free port, points the app at it, and waits for its answers. */
public final class StandInServer {

    public interface Condition {
        boolean met();
    }

    private StandInServer() {
    }

    public static HiPartyServer start() {
        HiPartyServer server = HiPartyServer.start(0);
        Config.APP_SERVER_URL = server.url();
        Config.WEB_API_ROOT = server.url() + "/api";
        Config.HI_TASK_PIC_URL = server.url() + "/oss/hiparty/";
        return server;
    }

    /** Runs the main looper until the condition holds (answers come on other threads), at most 10 s. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for an answer");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
