package com.telmebex.streamer.device;

import android.hardware.Camera;

/** A camera the capture can use; CameraSource is the one that feeds preview frames. */
public interface CameraManager {
    /** The open camera, null once released. */
    Camera getCamera();
}
