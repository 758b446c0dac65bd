/*
 * Tracks the pano view's drawing surface for the plane. It stores the current holder when the
 * surface is created or changed, and on destruction clears it, pauses playback and drops any
 * pending frame flag.
 */
package com.player.control;

import android.view.SurfaceHolder;

class SurfaceCallback implements SurfaceHolder.Callback {
    final IjkMediaPlayerPlane owner;

    SurfaceCallback(IjkMediaPlayerPlane plane) {
        owner = plane;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        owner.surfaceHolder = holder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        owner.surfaceHolder = holder;
        owner.shouldStartPlayback();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        owner.surfaceHolder = null;
        // pause() also clears shouldPlay, so a player still preparing will not autostart.
        owner.pause();
        owner.frameAvailable = false;
    }

}
