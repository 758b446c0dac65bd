// Stands in for OkGo 3.x com.lzy.okgo.model.Response: the result handed to a callback (converted body or the error).
package com.lzy.okgo.model;

public final class Response<T> {

    private T body;
    private Throwable exception;
    private okhttp3.Response rawResponse;

    public static <T> Response<T> success(T body, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.rawResponse = rawResponse;
        return response;
    }

    public T body() {
        return body;
    }

    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Throwable getException() {
        return exception;
    }

    public okhttp3.Response getRawResponse() {
        return rawResponse;
    }
}
