// Stands in for the in-house logging library's LogPrinter (logging.core.api, not served; a Logger-style API):
// formats a message and hands it to every PrintAdapter added, each of which decides whether to write it.
package logging.core.api;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogPrinter {

    private static final String TAG = "LogPrinter";
    private static final List<PrintAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    private LogPrinter() {
    }

    public static void addAdapter(PrintAdapter adapter) {
        if (adapter != null) ADAPTERS.add(adapter);
    }

    /** Logs at INFO; {@code message} is a String.format pattern when arguments are given. */
    public static void info(String message, Object... args) {
        print(Log.INFO, format(message, args));
    }

    public static void debug(Object message) {
        print(Log.DEBUG, String.valueOf(message));
    }

    /** Logs a JSON text indented, or says it is not JSON. */
    public static void json(String json) {
        if (json == null || json.trim().isEmpty()) {
            print(Log.DEBUG, "Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                print(Log.DEBUG, new JSONObject(text).toString(2));
            } else if (text.startsWith("[")) {
                print(Log.DEBUG, new JSONArray(text).toString(2));
            } else {
                print(Log.ERROR, "Invalid Json: " + text);
            }
        } catch (JSONException e) {
            print(Log.ERROR, "Invalid Json: " + text);
        }
    }

    private static String format(String message, Object... args) {
        if (args == null || args.length == 0) return String.valueOf(message);
        // a Kotlin caller may pass its vararg array as a single argument
        if (args.length == 1 && args[0] instanceof Object[]) args = (Object[]) args[0];
        if (args.length == 0) return String.valueOf(message);
        try {
            return String.format(message, args);
        } catch (RuntimeException e) {
            return message + " " + java.util.Arrays.toString(args);
        }
    }

    private static void print(int priority, String message) {
        for (PrintAdapter adapter : ADAPTERS) {
            if (adapter.isLoggable(priority, TAG)) adapter.log(priority, TAG, message);
        }
    }
}
