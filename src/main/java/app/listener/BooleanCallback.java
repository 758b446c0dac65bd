/*
 * Callback that passes the new state after a boolean value flips.
 */
package app.listener;

public interface BooleanCallback {
    void onToggle(boolean newValue);
}
