package app.lib.core.api;

import org.json.JSONObject;

/**
 * Helpers for the JSON the server and the gift packages hand over.
 */
public class ApiUtil {

    /** the "type" field of a JSON object (e.g. a gift's animation.json), or null when there is none */
    public static String extractType(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            return object.has("type") ? object.getString("type") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
