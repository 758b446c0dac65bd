/*
 * Surface view that drives the camera preview from its own surface lifecycle. setCameraManager
 * must run before the surface exists, because it stores the manager and registers this view as the
 * holder callback. When the surface is created the manager is handed the holder, and on each
 * surface change the preview is started. When the surface is destroyed the camera is released.
 * Failures are only logged or ignored.
 */
package com.telmebex.streamer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telmebex.streamer.camera.CameraManager;
import com.telmebex.streamer.camera.CameraSource;
import com.telmebex.streamer.util.Log;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = CameraPreview.class.getSimpleName();

    private SurfaceHolder surfaceHolder;
    private CameraManager mCameraManager;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callbacks are added here rather than in the constructor, so without this call none of the
     * lifecycle methods below run.
     */
    public void setCameraManager(CameraManager cameraManager) {
        mCameraManager = cameraManager;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no surface to draw into yet, starting the preview is skipped.
        if (surfaceHolder.getSurface() == null) {
            return;
        }

        Log.log(TAG, "actual width: " + this.getWidth() + ", actual height: " + this.getHeight());
        Log.log(TAG, "width: " + width + ", height: " + height);

        try {
            // CameraSource starts its preview on the holder itself
            if (mCameraManager instanceof CameraSource) {
                ((CameraSource) mCameraManager).startPreview(surfaceHolder);
            } else {
                // Other managers are driven step by step: the default camera is chosen, opened,
                // bound to this holder, then started.
                mCameraManager.setCameraId(mCameraManager.getDefaultCameraId());
                mCameraManager.openCamera();
                mCameraManager.setPreviewDisplay(holder);
                mCameraManager.startPreview();
            }
        } catch (Exception e){
            Log.log(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mCameraManager == null) {
            throw new RuntimeException("Please set CameraManager first !");
        }
        mCameraManager.onSurfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.log(TAG, "CameraPreview on destroy");
        try {
            if (mCameraManager != null) {
                mCameraManager.releaseCamera();
            }
        } catch (Exception e){}
    }
}
