/*
 * Wraps the app's private SharedPreferences file named BucketList. Each instance opens the same
 * file, so values written through one are read through any other. The put methods use apply(),
 * which updates memory at once and writes to disk later, so a get right after a put already
 * returns the new value.
 */
package com.fenvelio.bucketlist.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings: the selected bucket (id, bucketName) and the full-screen ad count (MainCount).
 */
public class Preferences {
    private SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("BucketList", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
