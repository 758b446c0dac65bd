/*
 * Callback that receives a key code together with its full KeyEvent.
 */
package app.listener;

import android.view.KeyEvent;

public interface KeyEventListener {
    void onKey(int keyCode, KeyEvent event);
}
