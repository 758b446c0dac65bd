// Stands in for OkGo 3.x com.lzy.okgo.request.base.Request: a request builder (url, params, headers, tag, retries)
// that runs the call through OkHttp and reports to a Callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected int retryCount;
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R retryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must be >= 0");
        this.retryCount = retryCount;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> map, boolean... isReplace) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params(entry.getKey(), entry.getValue(), isReplace);
            }
        }
        return (R) this;
    }

    /** Adds a parameter; by default it replaces an earlier value of the same key, {@code false} appends it. */
    public R params(String key, String value, boolean... isReplace) {
        if (key == null || value == null) return (R) this;
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        List<String> values = params.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, float value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, boolean value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, char value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** The OkHttp request this builder stands for. */
    protected abstract okhttp3.Request generateRequest();

    protected Headers buildHeaders() {
        Headers.Builder builder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /** Runs the request asynchronously; the callback's steps run on the main thread. */
    public void execute(Callback<?> callback) {
        final Callback<T> cb = (Callback<T>) callback;
        final OkGo okGo = OkGo.getInstance();
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            // e.g. a url OkHttp cannot parse
            okGo.getDelivery().post(() -> {
                cb.onStart((Request<T, ? extends Request>) this);
                cb.onError(Response.<T>error(e, null));
                cb.onFinish();
            });
            return;
        }
        okGo.getDelivery().post(() -> {
            cb.onStart((Request<T, ? extends Request>) this);
            enqueue(okGo.getOkHttpClient(), request, cb, 0);
        });
    }

    private void enqueue(final OkHttpClient client, final okhttp3.Request request, final Callback<T> cb,
                         final int attempt) {
        final OkGo okGo = OkGo.getInstance();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return; // cancelled through cancelTag: the caller is gone
                if (attempt < retryCount) {
                    enqueue(client, request, cb, attempt + 1);
                    return;
                }
                deliverError(cb, e, null);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                if (call.isCanceled()) {
                    response.close();
                    return;
                }
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + url);
                    }
                    final T body = cb.convertResponse(response);
                    okGo.getDelivery().post(() -> {
                        cb.onSuccess(Response.success(body, response));
                        cb.onFinish();
                    });
                } catch (Throwable t) {
                    deliverError(cb, t, response);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Callback<T> cb, final Throwable t, final okhttp3.Response raw) {
        OkGo.getInstance().getDelivery().post(() -> {
            cb.onError(Response.<T>error(t, raw));
            cb.onFinish();
        });
    }
}
