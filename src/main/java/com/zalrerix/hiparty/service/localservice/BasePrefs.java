/*
 * Wraps a private SharedPreferences file with one Editor made at construction. put calls stage
 * changes on that editor and stay invisible to get calls until save() commits them. get calls read
 * the stored value or the given default. Subclasses expose typed keys through these protected
 * accessors.
 */
package com.zalrerix.hiparty.service.localservice;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file whose writes are held until save().
 */
public class BasePrefs {

    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;

    public BasePrefs(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // One editor is shared by every put, so a single save writes all the changes staged since
        // the last save.
        editor = prefs.edit();
    }

    public void save() {
        // commit writes synchronously on the calling thread; its boolean result is not passed on.
        editor.commit();
    }

    protected void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    protected void putString(String key, String value) {
        editor.putString(key, value);
    }

    protected String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    protected void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    protected int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    protected void putLong(String key, long value) {
        editor.putLong(key, value);
    }

    protected long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }
}
