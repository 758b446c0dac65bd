/*
 * Generic callback that delivers one value of type T to its receiver.
 */
package app.listener;

/**
 * 回调
 */

public interface ResultCallback<T> {
    void onValue(T value);
}
