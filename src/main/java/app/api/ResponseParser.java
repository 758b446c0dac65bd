package app.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the answer envelope of the app's servers: {"retval": "ok" | error code, "reterr": message, "retinfo": data}.
 */
public class ResponseParser {

    /** the answer as JSON, or null when it is not a JSON object */
    public static JSONObject parseJson(String body) {
        if (body == null) return null;
        try {
            return new JSONObject(body);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean isSuccess(JSONObject json) {
        return json != null && "ok".equals(json.optString("retval"));
    }

    /** the retinfo part as text (JSON object/array text, or the plain value); null when absent */
    public static String getData(JSONObject json) {
        if (json == null || json.isNull("retinfo")) return null;
        Object data = json.opt("retinfo");
        return data == null ? null : data.toString();
    }

    /** the error code (retval of a failed answer); "" when there is none */
    public static String getErrorCode(JSONObject json) {
        if (json == null) return "";
        return json.optString("retval", "");
    }

    public static String getErrorMessage(JSONObject json) {
        if (json == null) return "";
        return json.optString("reterr", "");
    }
}
