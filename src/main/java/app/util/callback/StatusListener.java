/*
 * Callback that is handed an integer status through getStatus.
 */
package app.util.callback;

public interface StatusListener {

    void getStatus(int status);
}
