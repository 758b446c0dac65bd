package app.util;

import android.util.Log;

import java.util.Map;

/**
 * Logging of the legacy HTTP client (requests and responses).
 */
public class LogUtils2 {

    public static class AppLog {

        private static final String TAG = "Http";

        public static void info(String msg) {
            Log.i(TAG, String.valueOf(msg));
        }

        public static void logRequest(String url, Map<String, String> params) {
            Log.d(TAG, "request: " + url + (params == null ? "" : " " + params));
        }

        public static void logResponse(String url, String body) {
            Log.d(TAG, "response: " + url + " -> " + body);
        }
    }
}
