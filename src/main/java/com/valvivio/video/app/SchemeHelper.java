package com.valvivio.video.app;

import android.content.Intent;
import android.net.Uri;

/**
 * Links into the app (ymlive://live/watch?vid=..., ymlive://live/liveroom?name=...): whether a screen was opened
 * from one and which.
 */
public class SchemeHelper {

    public static final String SCHEME = "ymlive";

    public static boolean hasScheme(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData();
        return data != null && SCHEME.equals(data.getScheme());
    }

    /** The link the screen was opened from, or "" if none. */
    public static String getSchemeUrl(Intent intent) {
        return hasScheme(intent) ? intent.getDataString() : "";
    }
}
