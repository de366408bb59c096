package com.zalrerix.hiparty.util;

import com.google.gson.Gson;

/**
 * JSON through one shared Gson.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * Null or empty text gives null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        return GSON.toJson(object);
    }
}
