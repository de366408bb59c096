package com.zalrerix.hiparty.common.config;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.zalrerix.hiparty.BuildConfig;
import com.zalrerix.hiparty.service.localservice.UserPrefs;

import java.util.UUID;

/**
 * Process-wide values: the session token, the app version, the device id and the title font.
 */
public class Global {

    /** Title font; null keeps the default typeface. */
    public static Typeface typefaceTitle;

    public static String version = BuildConfig.VERSION_NAME;

    /** In-memory copy of the stored session token. */
    public static String accessToken;

    /**
     * The stored token is read each time, so a new sign-in is seen at once.
     */
    public static String getAccessToken(Context context) {
        accessToken = UserPrefs.get(context).getAccessToken();
        return accessToken;
    }

    /**
     * The id this install sends as deviceUniqueId, made once and kept in UserPrefs.
     */
    public static String getDeviceToken(Context context) {
        UserPrefs userPrefs = UserPrefs.get(context);
        String deviceToken = userPrefs.getDeviceToken();
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = UUID.randomUUID().toString().replace("-", "");
            userPrefs.setDeviceToken(deviceToken);
            userPrefs.save();
        }
        return deviceToken;
    }
}
