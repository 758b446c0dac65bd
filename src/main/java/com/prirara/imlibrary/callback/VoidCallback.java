/*
 * Callback with two no-argument hooks, onStart and onEnd, and no result value.
 */
package com.prirara.imlibrary.callback;

public interface VoidCallback{
    void onStart();

    void onEnd();
}
