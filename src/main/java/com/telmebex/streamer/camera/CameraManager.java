package com.telmebex.streamer.camera;

import android.view.SurfaceHolder;

import java.io.IOException;

/** The preview camera as the streamer's preview view drives it. */
public interface CameraManager {
    void setCameraId(int cameraId);

    int getDefaultCameraId();

    void openCamera();

    void setPreviewDisplay(SurfaceHolder holder) throws IOException;

    void startPreview();

    void onSurfaceCreated(SurfaceHolder holder);

    void releaseCamera();
}
