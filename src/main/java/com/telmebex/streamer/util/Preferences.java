package com.telmebex.streamer.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The streamer's settings (shared preferences "streamer"), e.g. "aac_encode_profile". */
public final class Preferences {
    private static final String NAME = "streamer";
    private final SharedPreferences preferences;

    private Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static Preferences get(Context context) {
        return new Preferences(context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
