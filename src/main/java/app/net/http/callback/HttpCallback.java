package app.net.http.callback;

/**
 * The in-house network library's HttpCallback under the package name app.net.http.callback: the same class as
 * net.http.callback.ErrorInfoCallback (T is the reply's retinfo; an error retval goes to onErrorInfo and onError).
 */
public abstract class HttpCallback<T> extends net.http.callback.ErrorInfoCallback<T> {
}
