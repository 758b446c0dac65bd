/*
 * Waits three seconds on its own thread, then has PostUpdateRunnable pass updateValue to
 * applyDelayedUpdate on the UI thread.
 */
package com.valvivio.video.activity;

import android.os.SystemClock;

class DelayedUpdateTask implements Runnable {

    final PlayerActivity activity;
    final int updateValue;

    DelayedUpdateTask(PlayerActivity playerActivity, int value) {
        this.activity = playerActivity;
        updateValue = value;
    }

    public void run() {
        // The sleep blocks whichever thread runs this task.
        SystemClock.sleep(3000L);
        activity.runOnUiThread(new PostUpdateRunnable(this));
    }
}
