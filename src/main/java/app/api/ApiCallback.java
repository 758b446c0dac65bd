package app.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Callback of the legacy API client (LiveApiClient / HttpManager). Runs on the main thread.
 * <ul>
 *     <li>onSuccess: the "retinfo" data of a successful answer, parsed into T</li>
 *     <li>onError(code) / onError(code, msg): the server answered with an error code (or HTTP error)</li>
 *     <li>onFailure: the request could not be made (network) or the answer could not be read</li>
 * </ul>
 */
public abstract class ApiCallback<T> {

    private static final Gson GSON = new Gson();

    private String url;

    public abstract void onSuccess(T result);

    /** the request failed (no connection, timeout, unreadable answer); shows the network error toast */
    public void onFailure(String msg) {
        RequestUtil.showNetworkError(msg);
    }

    /** the server answered with the error code (the toast with its message is shown by the client) */
    public void onError(String code) {
    }

    public void onError(String code, String msg) {
    }

    /** whether the client shows the server's error message as a toast */
    public boolean showSystemErrorToast() {
        return true;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Parses the data of a successful answer into clazz and hands it to onSuccess;
     * String (or no class) hands the text itself.
     */
    @SuppressWarnings("unchecked")
    public void parseGson(String data, Class clazz) {
        if (clazz == null || clazz == String.class) {
            onSuccess((T) data);
            return;
        }
        if (TextUtils.isEmpty(data)) {
            onSuccess(null);
            return;
        }
        T result;
        try {
            result = (T) GSON.fromJson(data, clazz);
        } catch (JsonSyntaxException e) {
            onFailure("parse error: " + e.getMessage());
            return;
        }
        onSuccess(result);
    }
}
