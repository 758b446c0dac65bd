/*
 * Runs on the UI thread after LoadMetaTask's lookup and acts on its result. With metadata it
 * copies the calibration, then either plays the path with gyro enabled or, when the path is empty,
 * shows a message and finishes; without metadata it releases the player, if there is one, and
 * finishes.
 */
package com.valvivio.video.activity;

import android.text.TextUtils;

import app.util.ToastUtils;

class ApplyMetaRunnable implements Runnable {

    final LoadMetaTask task;

    ApplyMetaRunnable(LoadMetaTask loadMetaTask) {
        task = loadMetaTask;
    }

    public void run() {
        if (task.activity.mediaInfo != null) {
            task.activity.calibration = task.activity.mediaInfo.getCalibration();
            if (TextUtils.isEmpty(task.path)) {
                ToastUtils.showMessage(task.activity, task.activity.getString(2131821480));
                task.activity.finish();
            } else {
                LoadMetaTask vr = task;
                vr.activity.playPanoUrl(vr.path);
                task.activity.panoPlayer.setGyroEnable(true);
            }
        } else {
            if (task.activity.panoPlayer != null) {
                task.activity.panoPlayer.release();
            }
            task.activity.finish();
        }
    }
}
