package com.zalrerix.hiparty.common.config;

import com.zalrerix.hiparty.R;

/**
 * Server addresses and the settings the server hands out.
 */
public class Config {

    /**
     * The app server (no trailing slash): the API, the H5 bundles, the invite pages and the
     * object store all live under it. Set by the "hiparty.server" system property; a test that
     * moves it afterwards sets WEB_API_ROOT and HI_TASK_PIC_URL to follow.
     */
    public static String APP_SERVER_URL = System.getProperty("hiparty.server", "http://127.0.0.1:8686");

    /** Root of the API, handed to the H5 pages. */
    public static String WEB_API_ROOT = APP_SERVER_URL + "/api";

    /** Prefix of uploaded objects and topic icons: the "hiparty" bucket of the object store. */
    public static String HI_TASK_PIC_URL = APP_SERVER_URL + "/oss/hiparty/";

    /** Cloud table that holds the bars for the map's nearby search. */
    public static String TABLE_ID = "hiparty_bars";

    /** Object store settings, filled by HiPartyApi.getCofnig. */
    public static String A_LI_YUN_KEY_BUCKET = "";
    public static String A_LI_YUN_ACCESS_KEY_ID = "";
    public static String A_LI_YUN_KEY_SECRET = "";

    /**
     * Held by this app alone (signature level). The screens' receivers take only broadcasts sent
     * with it, so another app can't close the screens or show banners.
     */
    public static final String BROADCAST_PERMISSION = "com.zalrerix.hiparty.permission.BROADCAST";

    /**
     * Status of a hi task, as HiTask.status carries it.
     */
    public enum HiTaskStatus {
        TASK_WAIT(1, R.string.hi_task_status_wait),
        TASK_PLAYING(2, R.string.hi_task_status_playing),
        TASK_SUCCESS(3, R.string.hi_task_status_success),
        TASK_FAIL(4, R.string.hi_task_status_fail),
        TASK_CANCEL(5, R.string.hi_task_status_cancel),
        TASK_EXPIRED(6, R.string.hi_task_status_expired);

        private int status;
        private int valueRes;

        HiTaskStatus(int status, int valueRes) {
            this.status = status;
            this.valueRes = valueRes;
        }

        public int getStatus() {
            return status;
        }

        public int getValueRes() {
            return valueRes;
        }

        /**
         * An unknown status is read as TASK_WAIT.
         */
        public static HiTaskStatus parse(int status) {
            for (HiTaskStatus taskStatus : values()) {
                if (taskStatus.status == status) {
                    return taskStatus;
                }
            }
            return TASK_WAIT;
        }
    }
}
