// Stands in for com.ksyun.media.streamer.capture.CameraCapture of the KSYun streamer SDK (not served): the
// streamer's camera. Camera capture is not rebuilt: it keeps the facing, zoom and torch settings only.
package com.ksyun.media.streamer.capture;

public class CameraCapture {
    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private int facing = FACING_FRONT;
    private float zoom = 1f;
    private boolean torchOn;
    private boolean previewing;

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public void switchCamera() {
        facing = facing == FACING_FRONT ? FACING_BACK : FACING_FRONT;
        torchOn = false;
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = Math.max(1f, zoom);
    }

    /** A torch is only offered by a back camera that is previewing; no camera opens here. */
    public boolean isTorchSupported() {
        return false;
    }

    public boolean setTorch(boolean on) {
        if (on && !isTorchSupported()) {
            return false;
        }
        torchOn = on;
        return true;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public void start() {
        previewing = true;
    }

    public void stop() {
        previewing = false;
        torchOn = false;
    }
}
