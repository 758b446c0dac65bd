// Stands in for the in-house network library's JsonCallback (an OkGo AbsCallback; the obfuscated library ships it
// under several package names, see the other HttpClient/callback packages in stubs/ that extend this one).
// It parses the whole JSON reply ({retval, reterr, retinfo}) with Gson into T when T carries the envelope's fields
// (BaseEntity and its kind; callers check retval themselves), else the reply's retinfo, and passes it to onSuccess
// whatever retval says; a retval other than "ok" is also reported to onErrorInfo first.
package net.http.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("rawtypes")
public abstract class JsonCallback<T> extends AbsCallback<T> {

    protected static final String TAG = "JsonCallback";
    protected static final Gson GSON = new Gson();
    /** Last good reply body per request url, for callbacks whose shouldCache() is true. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String cacheKey;
    private android.content.Context tipContext;

    /** Thrown (and handed to onError) when the server answers with a retval other than "ok". */
    public static class ServerErrorException extends Exception {
        private final String code;

        public ServerErrorException(String code, String message) {
            super(code + ": " + message);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        cacheKey = request.getUrl();
        Object tag = request.getTag();
        tipContext = tag instanceof android.content.Context ? ((android.content.Context) tag).getApplicationContext() : null;
    }

    /** The server answered with an error envelope; runs on the main thread before onSuccess/onError. */
    public void onErrorInfo(String code, String message) {
        Log.w(TAG, "server error " + code + ": " + message);
    }

    /** Whether an error envelope is reported through onErrorInfo. */
    protected boolean shouldHandle() {
        return true;
    }

    /** Whether an error envelope's message is also shown as a toast (needs the request's tag to be a Context). */
    protected boolean showErrorTip() {
        return false;
    }

    /** Whether the last good reply for this url is kept and handed to onSuccess when a later request fails. */
    protected boolean shouldCache() {
        return false;
    }

    @Override
    public void onError(Response<T> response) {
        Throwable error = response.getException();
        Log.w(TAG, "request failed: " + error);
        String cached = cacheKey == null || !shouldCache() ? null : CACHE.get(cacheKey);
        if (cached != null && !(error instanceof ServerErrorException)) {
            try {
                onSuccess(Response.success(fromReply(cached), null));
            } catch (RuntimeException e) {
                Log.w(TAG, "cached reply unusable", e);
            }
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        String text = response.body() == null ? "" : response.body().string();
        T result = fromReply(text);
        JsonObject envelope = envelopeOf(text);
        if (envelope != null && !isOk(envelope)) {
            reportErrorInfo(envelope);
        } else if (shouldCache() && cacheKey != null) {
            CACHE.put(cacheKey, text);
        }
        return result;
    }

    /** T from the reply: the whole reply when T carries the envelope's fields (or is String), else its retinfo. */
    private T fromReply(String text) {
        Type type = resolveType();
        JsonObject envelope = envelopeOf(text);
        return envelope == null || type == String.class || carriesEnvelope(type)
                ? JsonCallback.<T>parse(text, type) : JsonCallback.<T>parse(envelope.get("retinfo"), type);
    }

    private static boolean carriesEnvelope(Type type) {
        Type raw = type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type;
        for (Class<?> c = raw instanceof Class ? (Class<?>) raw : null; c != null && c != Object.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                if (field.getName().equals("retval") || field.getName().equals("retinfo")) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- shared with the retinfo-unwrapping callbacks ----

    protected final void reportErrorInfo(JsonObject envelope) {
        if (!shouldHandle()) return;
        final String code = stringOf(envelope.get("retval"));
        final String message = stringOf(envelope.get("reterr"));
        mainHandler.post(() -> {
            onErrorInfo(code, message);
            if (showErrorTip() && tipContext != null && message != null && !message.isEmpty()) {
                android.widget.Toast.makeText(tipContext, message, android.widget.Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected static boolean isOk(JsonObject envelope) {
        return "ok".equals(stringOf(envelope.get("retval")));
    }

    /** The reply as a JSON object carrying retval, or null if it is not one. */
    @SuppressWarnings("deprecation")
    protected static JsonObject envelopeOf(String text) {
        try {
            JsonElement element = new JsonParser().parse(text);
            if (element != null && element.isJsonObject() && element.getAsJsonObject().has("retval")) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        return null;
    }

    protected static String stringOf(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    @SuppressWarnings("unchecked")
    protected static <X> X parse(String text, Type type) {
        if (type == String.class) return (X) text;
        return GSON.fromJson(text, type);
    }

    @SuppressWarnings("unchecked")
    protected static <X> X parse(JsonElement element, Type type) {
        if (element == null || element.isJsonNull()) return null;
        if (type == String.class) return (X) stringOf(element);
        return GSON.fromJson(element, type);
    }

    /** T as the caller wrote it (new JsonCallback<Foo>() {...}); String when it can't be told. */
    protected Type resolveType() {
        Class<?> c = getClass();
        while (c != null && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(arg instanceof TypeVariable)) return arg;
            }
            c = c.getSuperclass();
        }
        return String.class;
    }
}
