// Stands in for OkGo 3.x com.lzy.okgo.callback.Callback: the life cycle of one request as its caller sees it.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {

    /** Main thread, before the request goes out. */
    void onStart(Request<T, ? extends Request> request);

    /** Main thread, with the converted body. */
    void onSuccess(Response<T> response);

    /** Main thread, when the call, the HTTP status or the conversion failed. */
    void onError(Response<T> response);

    /** Main thread, after onSuccess or onError. */
    void onFinish();

    /** Worker thread: turns the raw OkHttp response into T. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
