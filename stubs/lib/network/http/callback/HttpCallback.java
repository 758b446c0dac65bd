// Stands in for the in-house network library's HttpCallback under the package name lib.network.http.callback: the same class as
// net.http.callback.ErrorInfoCallback in stubs/, which says what it does.
package lib.network.http.callback;

public abstract class HttpCallback<T> extends net.http.callback.ErrorInfoCallback<T> {
}
