package app.api.filter;

import android.content.Context;

import com.google.gson.Gson;
import com.valvivio.video.db.AppSysPrefs;

import java.util.List;

/**
 * Keeps the beauty/colour filter list that the server sends with its parameters.
 */
public class FilterStore {

    /** preference holding the filter list as JSON */
    public static final String KEY_FILTER_JSON = "key_param_filter_json";

    /** stores the filter list of the server configuration (an empty list removes it) */
    public static void saveFilter(Context context, List<?> filters) {
        AppSysPrefs prefs = AppSysPrefs.getInstance(context);
        if (filters == null || filters.isEmpty()) {
            prefs.remove(KEY_FILTER_JSON);
        } else {
            prefs.putString(KEY_FILTER_JSON, new Gson().toJson(filters));
        }
    }

    /** takes the filter list of the legacy server parameters into use (stored the same way) */
    public static void applyFilter(Context context, List<?> filters) {
        saveFilter(context, filters);
    }
}
