package app.http.callback;

/**
 * The in-house network library's JsonCallback under the package name app.http.callback: the same class as
 * net.http.callback.JsonCallback (the whole JSON reply parsed into T; an error retval also goes to onErrorInfo).
 */
public abstract class JsonCallback<T> extends net.http.callback.JsonCallback<T> {

    /**
     * Whether the caller needs its callbacks in order with the UI thread. OkGo delivers every callback on the
     * main thread, so they always are.
     */
    protected boolean isSyncCallback() {
        return false;
    }
}
