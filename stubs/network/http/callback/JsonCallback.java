// Stands in for the in-house network library's JsonCallback under the package name network.http.callback: the same class as
// net.http.callback.JsonCallback in stubs/, which says what it does.
package network.http.callback;

public abstract class JsonCallback<T> extends net.http.callback.JsonCallback<T> {
}
