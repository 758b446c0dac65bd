/*
 * Fetches live metadata for a path, trying at most twice, then posts ApplyMetaRunnable to the UI
 * thread whether or not a try succeeded. The result is passed through activity.mediaInfo, which
 * stays null if both tries fail.
 */
package com.valvivio.video.activity;

import com.lanlevan.mediameta.MediaMetaManager;

class LoadMetaTask implements Runnable {

    final PlayerActivity activity;
    final String path;

    LoadMetaTask(PlayerActivity recorderActivity, String s) {
        activity = recorderActivity;
        path = s;
    }

    public void run() {
        for (int i = 0; i < 2; i++) {
            activity.mediaInfo = MediaMetaManager.getInstance().getLiveMetaInfo(path, 4000000L);
            if (activity.mediaInfo != null) {
                break;
            }
        }
        activity.runOnUiThread(new ApplyMetaRunnable(this));
    }
}
