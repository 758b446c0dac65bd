/*
 * Generic single-value callback with the same shape as ResultCallback.
 */
package app.listener;

public interface ValueCallback2<T> {
    void onValue(T value);
}
