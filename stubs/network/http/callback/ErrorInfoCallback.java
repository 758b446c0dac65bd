// Stands in for the in-house network library's ErrorInfoCallback under the package name network.http.callback: the same class as
// net.http.callback.ErrorInfoCallback in stubs/, which says what it does.
package network.http.callback;

public abstract class ErrorInfoCallback<T> extends net.http.callback.ErrorInfoCallback<T> {
}
