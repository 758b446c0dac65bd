package app.network.http.callback;

/**
 * The in-house network library's JsonCallback under the package name app.network.http.callback: the same class as
 * net.http.callback.JsonCallback (the whole JSON reply parsed into T; an error retval also goes to onErrorInfo).
 */
public abstract class JsonCallback<T> extends net.http.callback.JsonCallback<T> {
}
