package app.util;

import android.util.Log;

/**
 * Logging helpers of the app; tags are strings or the calling class.
 */
public class LogUtils {

    private static String tag(Object tag) {
        if (tag instanceof Class) return ((Class<?>) tag).getSimpleName();
        return String.valueOf(tag);
    }

    private static String msg(Object msg) {
        return String.valueOf(msg);
    }

    public static void log(Object tag, Object msg) {
        Log.d(tag(tag), msg(msg));
    }

    public static void d(Object tag, Object msg) {
        Log.d(tag(tag), msg(msg));
    }

    public static void debug(Object tag, Object msg) {
        Log.d(tag(tag), msg(msg));
    }

    public static void i(Object tag, Object msg) {
        Log.i(tag(tag), msg(msg));
    }

    public static void info(Object tag, Object msg) {
        Log.i(tag(tag), msg(msg));
    }

    public static void logInfo(Object tag, Object msg) {
        Log.i(tag(tag), msg(msg));
    }

    public static void w(Object tag, Object msg) {
        Log.w(tag(tag), msg(msg));
    }

    public static void warn(Object tag, Object msg) {
        Log.w(tag(tag), msg(msg));
    }

    public static void e(Object tag, Object msg) {
        Log.e(tag(tag), msg(msg));
    }

    public static void error(Object tag, Object msg) {
        Log.e(tag(tag), msg(msg));
    }

    public static void logError(Object tag, Object msg, Throwable throwable) {
        Log.e(tag(tag), msg(msg), throwable);
    }
}
