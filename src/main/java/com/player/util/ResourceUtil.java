package com.player.util;

import android.content.Context;

/** Looks resources up by name in the app's package. */
public class ResourceUtil {

    /** The id of raw resource [name], 0 when there is none. */
    public static int getRaw(Context context, String name) {
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
