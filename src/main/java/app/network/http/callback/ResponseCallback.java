package app.network.http.callback;

/**
 * The in-house network library's ResponseCallback under the package name app.network.http.callback: the same class as
 * net.http.callback.ErrorInfoCallback (T is the reply's retinfo; an error retval goes to onErrorInfo and onError).
 */
public abstract class ResponseCallback<T> extends net.http.callback.ErrorInfoCallback<T> {
}
