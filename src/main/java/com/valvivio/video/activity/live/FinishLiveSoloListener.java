/*
 * Dialog listener that finishes the given live solo activity when the user confirms, keeping the
 * adapter's other callbacks.
 */
package com.valvivio.video.activity.live;

import app.listener.CancelableListener;

class FinishLiveSoloListener extends CancelableListener.CancelableListenerAdapter {

    final LiveSoloActivity activity;

    FinishLiveSoloListener(LiveSoloActivity activityIn) {
        activity = activityIn;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
