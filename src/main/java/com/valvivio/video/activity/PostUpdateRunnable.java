/*
 * UI-thread half of DelayedUpdateTask: hands the task's stored value to the activity's
 * applyDelayedUpdate.
 */
package com.valvivio.video.activity;

class PostUpdateRunnable implements Runnable {

    final DelayedUpdateTask task;

    PostUpdateRunnable(DelayedUpdateTask delayedUpdateTask) {
        this.task = delayedUpdateTask;
    }

    public void run() {
        this.task.activity.applyDelayedUpdate(this.task.updateValue);
    }
}
