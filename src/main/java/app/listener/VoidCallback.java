/*
 * No-argument callback whose one method returns nothing.
 */
package app.listener;

public interface VoidCallback {
    void onCall();
}
