/*
 * Four no-argument callbacks for start, stop, pause and resume events.
 */
package app.listener;

public interface StateListener {
    void onStart();

    void onStop();

    void onPause();

    void onResume();
}
