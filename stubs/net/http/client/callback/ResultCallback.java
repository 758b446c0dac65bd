// Stands in for the in-house network library's ResultCallback under the package name net.http.client.callback: the same class as
// net.http.callback.ErrorInfoCallback in stubs/, which says what it does.
package net.http.client.callback;

public abstract class ResultCallback<T> extends net.http.callback.ErrorInfoCallback<T> {
}
