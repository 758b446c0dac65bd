/*
 * Lazily builds one shared HttpManager whose constructor puts an OkHttpRequester into the static
 * httpService field, then forwards each public request method to that service, adding request
 * logging or analytics on the way. GET-style methods first fold params into the URL through
 * RequestUtil, while form and JSON posts hand params straight to the service. getInstance must run
 * before any other call, because httpService stays null until the constructor assigns it.
 */
package app.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.util.Analytics;
import app.util.LogUtils;
import app.util.LogUtils2.AppLog;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 基于OkHttp的网络请求实现类
 */

public class HttpManager {
    private static final String TAG = "l";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile HttpManager instance;

    /**
     * Static and assigned in the constructor; since the singleton is built only once, it holds the
     * one requester every method here uses.
     */
    public static HttpService httpService;

    private HttpManager(Context context) {
        httpService = new OkHttpRequester(context);
    }

    /**
     * The unsynchronized first test skips the lock once the instance exists; the second test
     * inside the lock stops two racing threads from both constructing. Only the context of the
     * first call reaches the requester, later contexts are ignored.
     */
    public static HttpManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The cast holds only because the constructor always assigns an OkHttpRequester.
     */
    public OkHttpRequester getOkHttpRequester() {
        return (OkHttpRequester) httpService;
    }



    /**
     * Form POST: params travel in the body rather than the URL, and this path skips checkUrl.
     */
    public void request(String url, Map<String, String> params, Class clazz, final ApiCallback<?> callback) {
        AppLog.logRequest(url, params);
        httpService.postForm(url, params, clazz, callback);
    }


    public void postJson2(String url, JSONObject json, Map<String, String> params, ApiCallback<String> callback) {
        checkUrl(url);
        httpService.postJson(url, params, json, callback);
    }


    public void cancelAllRequests() {
        LogUtils.log(TAG, "cancelRequest(), cancel all request");
        // An empty tag makes cancelRequests cancel every queued and running call, not only one
        // page's calls.
        httpService.cancelRequests("");
    }

    /**
     * buildUrl keeps empty params and adds no '?', so url must already end with the separator.
     */
    public void requestString(String url, Map<String, String> params, ApiCallback<String> callback) {
        checkUrl(url);
        url = RequestUtil.buildUrl(url, params);
        // Requests to the log server are not logged
        if (!url.startsWith("https://log.videoapp.example/track?")) {
            LogUtils.log(TAG, "Request url: " + url);
        }
        httpService.get(url, callback);
    }

    /**
     * Sent as a GET, but buildEncodedUrl drops empty and "null" values, and the response is
     * decoded into clazz.
     */
    public void requestPayment(String url, Map<String, String> params, Class clazz, final ApiCallback<?> callback) {
        checkUrl(url);
        url = RequestUtil.buildEncodedUrl(url, params);
        AppLog.logRequest(url, params);
        httpService.getTyped(url, clazz, callback);
    }

    public void postJson(String url, JSONObject json, Map<String, String> params, ApiCallback<String> callback) {
        checkUrl(url);
        httpService.postJsonHeaders(url, params, json, callback);
    }


    public void uploadBitmap(String url, Map<String, String> params, Bitmap bitmap, String path, ApiCallback<String> callback) {
        checkUrl(url);
        httpService.uploadBitmap(url, params, bitmap, path, callback);
    }

    /**
     * Reports to analytics only and never throws, so an empty URL still reaches the service. With
     * a query it records the last path segment before '?': "a/b/list?x=1" gives lastIndexOf('/',
     * 8) = 3 and substring(4, 8) = "list". A URL without '?' records nothing.
     */
    private void checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            String msg = "Url is null, " + url;
            Analytics.recordMessage("RequestHelper", msg);
        } else {
            if (url.contains("?")) {
                url = url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?"));
                Analytics.recordEvent(url);
            }
        }
    }

}
