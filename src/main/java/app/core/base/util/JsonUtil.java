package app.core.base.util;

import com.google.gson.Gson;

/**
 * Reads JSON text into an object of the given class (Gson).
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
