package app.api;

import android.graphics.Bitmap;

import java.util.Map;

import org.json.JSONObject;

/**
 * The transport under HttpManager (OkHttpRequester implements it).
 */
public interface HttpService {

    void postJson(String url, Map<String, String> params, JSONObject jsonObject, ApiCallback<String> callback);

    void postJsonHeaders(String url, Map<String, String> params, JSONObject jsonObject, ApiCallback<String> callback);

    void get(String url, ApiCallback<String> callback);

    void getTyped(String url, Class clazz, ApiCallback<?> callback);

    void postForm(String url, Map<String, String> params, Class clazz, ApiCallback<?> callback);

    void uploadBitmap(String url, Map<String, String> params, Bitmap bitmap, String path, ApiCallback<String> callback);

    void cancelRequests(String pagerId);
}
