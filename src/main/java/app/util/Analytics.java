package app.util;

import android.util.Log;

/**
 * Event statistics of the app. The analytics service (Umeng) is not available here, so events
 * are only written to the log (plain stand-in, as for all analytics/crash reporting).
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void onEvent(String event) {
        Log.i(TAG, "event: " + event);
    }

    public static void logEvent(String event) {
        onEvent(event);
    }

    public static void trackEvent(String event) {
        onEvent(event);
    }

    public static void recordEvent(String event) {
        onEvent(event);
    }

    public static void log(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void recordMessage(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }
}
