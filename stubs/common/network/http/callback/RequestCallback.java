// Stands in for the in-house network library's RequestCallback under the package name common.network.http.callback: the same class as
// net.http.callback.ErrorInfoCallback in stubs/, which says what it does.
package common.network.http.callback;

public abstract class RequestCallback<T> extends net.http.callback.ErrorInfoCallback<T> {
}
