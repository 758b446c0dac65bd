/*
 * A one-shot render task queued by onPrepared. It creates the GL-backed SurfaceTexture and, if a
 * player still exists, sends the player's video output to a Surface wrapping it, so frames reach
 * the external texture.
 */
package com.player.control;

import android.view.Surface;

class SurfaceSetupTask implements RenderTask {

    final IjkMediaPlayerPlane owner;

    SurfaceSetupTask(IjkMediaPlayerPlane plane) {
        owner = plane;
    }

    @Override
    public void run() {
        synchronized (this) {
            owner.frameAvailable = false;
            owner.surfaceTexture = owner.createSurfaceTexture();
            if (owner.mediaPlayer != null) {
                Surface surface = new Surface(owner.surfaceTexture);
                owner.mediaPlayer.setSurface(surface);
            }
        }
    }
}
