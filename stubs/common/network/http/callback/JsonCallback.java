// Stands in for the in-house network library's JsonCallback under the package name common.network.http.callback: the same class as
// net.http.callback.JsonCallback in stubs/, which says what it does.
package common.network.http.callback;

public abstract class JsonCallback<T> extends net.http.callback.JsonCallback<T> {
}
