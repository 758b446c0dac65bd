/*
 * Wraps the private SharedPreferences file video.channel.dbfile in a lazily created singleton that
 * offers only a string write. setString forwards to writeString, which opens an editor and applies
 * asynchronously. No read method is provided here, so values are read from the same file name
 * elsewhere.
 */
package com.valvivio.video.db;

import android.content.Context;
import android.content.SharedPreferences;

public class ChannelPrefs {
    private static ChannelPrefs instance;
    private SharedPreferences prefs;

    private ChannelPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("video.channel.dbfile", Context.MODE_PRIVATE);
    }

    public static ChannelPrefs getInstance(Context context) {
        if (null == instance) {
            instance = new ChannelPrefs(context.getApplicationContext());
        }

        return instance;
    }

    private void writeString(String key, String str) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, str);
        editor.apply();
    }

    public void setString(String key, String str) {
        writeString(key, str);
    }
}
