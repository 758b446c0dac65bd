package com.valvivio.video.activity;

class PostUpdateRunnable implements Runnable {

    final DelayedUpdateTask task;

    PostUpdateRunnable(DelayedUpdateTask delayedUpdateTask) {
        this.task = delayedUpdateTask;
    }

    public void run() {
        PlayerActivity.applyDelayedUpdate(this.task.activity, this.task.updateValue);
    }
}
