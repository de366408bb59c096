// Stand-in for UMeng's MobclickAgent (usage analytics): takes every call and records nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * All methods are empty here; UMeng's agent records and reports usage.
 */
public class MobclickAgent {
    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignOff() {
    }

    public static void onKillProcess(Context context) {
    }
}
