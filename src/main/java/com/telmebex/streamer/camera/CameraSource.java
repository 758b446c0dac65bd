package com.telmebex.streamer.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The streamer's camera: the capture's Camera1 source (frames with buffers) that the preview view shows, with the
 * crop and rotation the encoder needs. The display orientation follows the screen rotation.
 */
public class CameraSource extends com.telmebex.streamer.device.CameraSource implements CameraManager, CameraParams {
    private int displayRotation;

    /** Opens the camera if needed and starts the preview on the holder. */
    public void startPreview(SurfaceHolder holder) throws IOException {
        openCamera();
        setupParameters();
        setPreviewDisplay(holder);
        setDisplayOrientation(displayRotation);
        startPreview();
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    /** Turns the preview for the screen rotation (0, 1, 2, 3 = Surface.ROTATION_*). */
    public void setDisplayOrientation(int displayRotation) {
        this.displayRotation = displayRotation;
        Camera camera = getCamera();
        if (camera == null || cameraId < 0) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = (displayRotation & 3) * 90;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    @Override
    public int getCropX() {
        return 0;
    }

    @Override
    public int getCropY() {
        return 0;
    }

    @Override
    public int getCropWidth() {
        return getPreviewWidth();
    }

    @Override
    public int getCropHeight() {
        return getPreviewHeight();
    }

    /** Degrees the frames are turned to be upright: the camera's mounting, mirrored for the front camera. */
    @Override
    public int getRotation() {
        if (cameraId < 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }
}
