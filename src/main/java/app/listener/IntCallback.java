/*
 * Callback that passes one selected int value to its single method.
 */
package app.listener;

public interface IntCallback {
    void onSelect(int value);
}
