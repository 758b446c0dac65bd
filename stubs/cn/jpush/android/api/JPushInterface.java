// Stands in for the JPush Android SDK's JPushInterface (cn.jiguang.sdk:jpush, not served). Plain stand-in: there is
// no push service here, so init() registers nothing and the registration id stays empty.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean debugMode;
    private static volatile String channel;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) Log.d("JPushInterface", "push is not available in this build: nothing registered");
    }

    /** The device's push registration id; empty while the device is not registered (always, here). */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setChannel(Context context, String channelName) {
        channel = channelName;
    }
}
