/*
 * Implements HttpService on one OkHttpClient: each request method builds an OkHttp Request,
 * enqueues it asynchronously and routes the outcome through handleFailure or handleResponse. Those
 * helpers run on OkHttp's worker thread but post every callback invocation to mainHandler, so
 * ApiCallback methods fire on the main looper. A successful HTTP response is further checked by
 * ResponseParser for a business status, and a business error can start the session-expired flow or
 * show a toast. An interceptor rewrites headers on every call, and cancelRequests matches calls by
 * their request tag.
 */
package app.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import app.util.Analytics;
import app.util.FileUtil;
import app.util.LogUtils;
import app.util.LogUtils2.AppLog;
import app.util.ToastUtils;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.AppSysPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Description: 网络请求类
 */

public class OkHttpRequester implements HttpService {
    private static final String TAG = "OkHttpRequest";
    /**
     * Bound to the context's main looper, so Runnables posted from OkHttp threads run on the UI
     * thread.
     */
    private Handler mainHandler;
    /**
     * Disk location of OkHttp's response cache; the constructor caps its size at 10 MiB.
     */
    private static final String cachePath = FileUtil.CACHE_DIR + File.separator + "cache.tmp";
    /**
     * OkHttpClient instance, It is recommended to use only one instance for all requests
     */
    private OkHttpClient client;


    /**
     * Builds the single client: 10 s connect, read and write timeouts, retry on connection
     * failure, a pool keeping up to 5 idle connections for 20 s, and the disk cache.
     */
    public OkHttpRequester(Context context) {

        mainHandler = new Handler(context.getMainLooper());
        Cache cache = new Cache(new File(cachePath), 10 * 1024 * 1024);
        // Rebuilds each request's headers: User-Agent comes from RequestUtil.getUserAgent, or from
        // getDeviceId if that throws, and Charset is set in finally so it is added either way.
        // Headers.Builder.set replaces existing values, so a User-Agent set by the caller is
        // overwritten.
        Interceptor uaInterceptor = chain -> {
            Request originalRequest = chain.request();
            Headers extraHeaders = originalRequest.headers();
            Headers.Builder headerBuilder = extraHeaders.newBuilder();
            try {
                String userAgent = RequestUtil.getUserAgent();
                headerBuilder.set("User-Agent", userAgent);
            } catch (Exception e) {
                headerBuilder.set("User-Agent", RequestUtil.getDeviceId());
            } finally {
                headerBuilder.set("Charset", "utf-8");
            }
            Request.Builder requestBuilder = originalRequest.newBuilder();
            requestBuilder.headers(headerBuilder.build());
            Request request = requestBuilder.build();
            return chain.proceed(request);
        };
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);

        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(uaInterceptor);
        builder.connectionPool(new ConnectionPool(5, 20L, TimeUnit.SECONDS));
        builder.cache(cache);

        // Only API 23 and lower get the TLS context built by createSslSocketFactory and the
        // hostname verifier below.
        if (Build.VERSION.SDK_INT <= 23) {
            builder.hostnameVerifier(new TrustAllHostnameVerifier());
            builder.sslSocketFactory(createSslSocketFactory());
        }

        client = builder.build();

    }

    /**
     * Creates a TLS SSLContext around one TrustAllTrustManager; any setup exception is printed and
     * null is returned.
     */
    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new TrustAllTrustManager()}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }

    /**
     * Forwards client and server checks to the platform's default X509TrustManager, so certificate
     * chains are validated by the system trust store; with no delegate every check throws
     * CertificateException.
     */
    public static final class TrustAllTrustManager implements X509TrustManager {

        /**
         * Resolved once per instance at construction; null when the platform offers no
         * X509TrustManager or the factory fails.
         */
        private final X509TrustManager delegate = platformTrustManager();

        /**
         * Initialising with a null KeyStore loads the system default trust store; the first
         * X509TrustManager in the returned array is used.
         */
        private static X509TrustManager platformTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager tm : factory.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            delegate.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws CertificateException {
            if (delegate == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            delegate.checkServerTrusted(chain, authType);
        }

        @Override
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            // With no delegate, reports an empty issuer array rather than null.
            if (delegate == null) {
                return new java.security.cert.X509Certificate[]{};
            }
            return delegate.getAcceptedIssuers();
        }
    }

    /**
     * Delegates to HttpsURLConnection's default verifier, so hostnames are checked by the platform
     * rule.
     */
    public static final class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Params go into the URL through buildEncodedUrl, which drops empty and "null" values, while
     * jsonObject, which must be non-null, becomes the UTF-8 JSON body. The reply always reaches
     * the callback as String.
     */
    @Override
    public void postJson(String url, Map<String, String> params, JSONObject jsonObject, final ApiCallback<String> callback) {
        if (callback != null) {
            callback.setUrl(url);
        }

        MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(jsonType, jsonObject.toString());
        String requestUrl = RequestUtil.buildEncodedUrl(url, params);
        Request.Builder builder = new Request.Builder();
        builder.url(requestUrl);
        builder.post(body);
        Request request = builder.build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response, callback, String.class);
            }
        });
    }

    /**
     * Returns the shared client with its interceptor, cache and connection pool.
     */
    public OkHttpClient getClient() {
        return client;
    }

    @Override
    public void get(String url, ApiCallback<String> callback) {
        // A plain GET whose reply is parsed as String; any query must already be in url.
        getTyped(url, String.class, callback);
    }

    @Override
    public void getTyped(String url, Class clazz, ApiCallback<?> callback) {
        request(url, null, clazz, callback, false);
    }

    @Override
    public void postForm(String url, Map<String, String> params, Class clazz, ApiCallback<?> callback) {
        request(url, params, clazz, callback, true);
    }

    // Sends a GET, or a form POST with the non-empty params when isPost is set
    private void request(String url, Map<String, String> params, Class clazz, ApiCallback<?> callback, boolean isPost) {
        if (callback != null) {
            callback.setUrl(url);
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        if (isPost) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Empty or null values are left out of the form, so the server never sees
                    // those keys; a null or empty map still sends an empty form body.
                    if (!TextUtils.isEmpty(value)) {
                        formBuilder.add(key, value);
                    }
                }
            }
            builder.post(formBuilder.build());
        } else {
            builder.get();
        }

        Request request = builder.build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // clazz is captured here and passed on to the callback's parseGson after the
                // status check.
                handleResponse(response, callback, clazz);
            }
        });
    }

    @Override
    public void postJsonHeaders(String url, Map<String, String> params, JSONObject jsonObject, ApiCallback<String> callback) {

    }

    /**
     * Compresses the bitmap to JPEG at quality 80 in memory; a null bitmap leaves the stream
     * empty, so a zero-byte part is still sent under form field "file" with path as its filename.
     */
    @Override
    public void uploadBitmap(String url, Map<String, String> params, Bitmap bitmap, String path, final ApiCallback<String> callback) {

        ByteArrayOutputStream bOutput = new ByteArrayOutputStream();
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bOutput);
        }

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(jpegMediaType, bOutput.toByteArray());
        builder.addFormDataPart("file", path, fileBody);

        RequestBody body = builder.build();

        // Extra params ride in the query string, not as multipart fields.
        String requestUrl = RequestUtil.buildEncodedUrl(url, params);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(requestUrl);
        requestBuilder.post(body);

        final Request request = requestBuilder.build();

        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handleFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleResponse(response, callback, String.class);
            }
        });
    }

    private static final MediaType jpegMediaType = MediaType.parse("image/jpeg");

    /**
     * Runs on OkHttp's callback thread, so the body is read here before anything is posted;
     * body().string() consumes and closes it, so it can be read only once. A non-2xx status skips
     * parsing and passes response.message(), the HTTP reason phrase, to onError on the main
     * thread.
     */
    @SuppressWarnings("unchecked")
    private void handleResponse(final Response response, final ApiCallback<?> callback, final Class clazz) throws IOException {
        if (response.isSuccessful()) {
            final String body = response.body().string();
            AppLog.logResponse(response.request().url().toString(), body);
            handleSuccess(body, callback, clazz);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(response.message());
                    }
                }
            });
        }
    }

    /**
     * <pre>
     * Called for a successful HTTP response: the body still carries a business status,
     * so it is checked before the data is handed to the callback on the main thread.
     * </pre>
     */
    public void handleSuccess(String body, ApiCallback<?> callback, Class clazz) {
        LogUtils.log(TAG, "Request success: " + body);
        // Parsing runs on the calling thread; only the status check and the callback calls are
        // posted to the main thread.
        JSONObject json = ResponseParser.parseJson(body);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ResponseParser.isSuccess(json)) {
                    if (callback != null) {
                        // Only the data part of the envelope reaches parseGson, which converts it
                        // to clazz.
                        String data = ResponseParser.getData(json);
                        callback.parseGson(data, clazz);
                    }
                } else {
                    handleServerError(json, callback);
                }
            }
        });
    }

    /**
     * Notifies the callback through both onError overloads, code-only first, then decides on side
     * effects. An empty errorCode stops there; "E_SESSION" calls YZBApplication.onSessionExpired
     * unless the is_logout preference is true; any other code toasts the server message only when
     * it is non-empty and the callback's showSystemErrorToast returns true.
     */
    private void handleServerError(JSONObject json, ApiCallback callback) {
        Analytics.recordEvent("server_error");
        String errorCode = ResponseParser.getErrorCode(json);
        String errorMsg = ResponseParser.getErrorMessage(json);
        if (callback != null) {
            callback.onError(errorCode);

        }
        if (callback != null) {
            callback.onError(errorCode, errorMsg);
        }
        if (errorCode.isEmpty()) {
            return;
        }

        if ("E_SESSION".equals(errorCode)) {
            if (!AppSysPrefs.getInstance(YZBApplication.getContext()).getBoolean("is_logout", false)) {
                YZBApplication.onSessionExpired();
            }
        } else {
            if (!TextUtils.isEmpty(errorMsg) && callback != null && callback.showSystemErrorToast()) {
                ToastUtils.show(YZBApplication.getContext(), errorMsg);
            }
        }
    }

    /**
     * A message equal to "Canceled" in any case, the text OkHttp uses for cancelled calls, returns
     * silently, so cancelled requests never reach onFailure. Other exceptions reach onFailure on
     * the main thread with their message, which may be null.
     */
    private void handleFailure(final Call call, final Exception e, final ApiCallback<?> callback) {
        String message = e.getMessage();
        if ("Canceled".equalsIgnoreCase(message)) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }

    /**
     * An empty or null pagerId cancels every queued and running call; otherwise only calls whose
     * request tag equals pagerId. Queued calls are handled before running ones, and each cancelled
     * call ends in handleFailure.
     */
    @Override
    public void cancelRequests(String pagerId) {
        boolean isPagerAll = TextUtils.isEmpty(pagerId);
        for (Call call : client.dispatcher().queuedCalls()) {
            if (isPagerAll) {
                call.cancel();
            } else if (pagerId.equals(call.request().tag())) {
                call.cancel();
            }

        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (isPagerAll) {
                call.cancel();
            } else if (pagerId.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
