package app.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Reads a value a screen was started with: from the intent's extras, or, when the screen was opened from a link
 * (ymlive://...), from the link's query parameters. Values that arrive as text are parsed.
 */
public class IntentUtils {

    public static int getInt(Intent intent, String key, int defaultValue) {
        Object value = get(intent, key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(Intent intent, String key, boolean defaultValue) {
        Object value = get(intent, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            return "1".equals(text) || "true".equalsIgnoreCase(text);
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return defaultValue;
    }

    private static Object get(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        if (intent.getExtras() != null && intent.getExtras().containsKey(key)) {
            return intent.getExtras().get(key);
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            return data.getQueryParameter(key);
        }
        return null;
    }
}
