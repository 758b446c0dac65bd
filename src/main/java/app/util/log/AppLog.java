package app.util.log;

import android.util.Log;

/**
 * One-argument log helpers under a fixed tag.
 */
public class AppLog {

    private static final String TAG = "AppLog";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
