/*
 * Static helpers that convert dp and sp to pixels from the system display metrics, read an
 * activity window's pixel width and height, and encode a bitmap as JPEG bytes; none of them keep
 * state between calls.
 */
package com.zalrerix.hiparty.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

/**
 * Screen sizes, unit conversions and bitmap bytes.
 */
public class CommonMethod {

    /** File name of a downloaded app update. */
    public static String APK_NAME = "HiParty.apk";

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10.3 dp at
     * density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
     */
    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getWidthPixels(Activity activity) {
        // Filled by the window's default display, so the result reflects that display rather than
        // the system resources used by dip2px.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getHeightPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getWidthPixelsForFragment(FragmentActivity activity) {
        // FragmentActivity is an Activity, so this simply reuses getWidthPixels.
        return getWidthPixels(activity);
    }

    /** JPEG bytes of the bitmap. */
    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail JPEG allows; JPEG stores no alpha.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
