// Stands in for com.ksyun.media.streamer.capture.camera.CameraTouchHelper of the KSYun streamer SDK (not served):
// turns touches on the preview into zoom (two fingers) and focus (tap) on the camera. Camera capture is not
// rebuilt; the pinch still changes the zoom kept by the CameraCapture stand-in.
package com.ksyun.media.streamer.capture.camera;

import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper implements View.OnTouchListener {
    private CameraCapture cameraCapture;
    private boolean enableZoom;
    private boolean enableTouchFocus;
    private float startSpan;
    private float startZoom;

    public void setCameraCapture(CameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    public void setEnableZoom(boolean enable) {
        enableZoom = enable;
    }

    public void setEnableTouchFocus(boolean enable) {
        enableTouchFocus = enable;
    }

    private static float span(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (cameraCapture == null) {
            return false;
        }
        if (enableZoom && event.getPointerCount() >= 2) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    startSpan = span(event);
                    startZoom = cameraCapture.getZoom();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (startSpan > 0) {
                        cameraCapture.setZoom(startZoom * span(event) / startSpan);
                    }
                    return true;
                default:
                    return true;
            }
        }
        return enableTouchFocus && event.getActionMasked() == MotionEvent.ACTION_UP;
    }
}
