package com.telmebex.streamer.device;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Camera1 camera that feeds NV21 preview frames to the capture: it opens the default (front if any) camera,
 * picks the preview size closest to the requested frame size, and recycles frame buffers (setPreviewCallback
 * installs the callback with buffers, returnBuffer gives one back).
 */
public class CameraSource implements CameraManager {
    /** Frame type of NV21 preview frames handed to the encoder. */
    public static final int FRAME_TYPE_NV21 = 1;

    protected Camera camera;
    protected int cameraId = -1;
    protected boolean frontFacing;
    private Context context;
    private int previewWidth = 640;
    private int previewHeight = 480;
    private int width = 640;
    private int height = 480;
    private int bufferSize;
    private final List<Camera.PreviewCallback> previewCallbacks = new ArrayList<Camera.PreviewCallback>();
    private List<Camera.Size> supportedSizes;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void addPreviewCallback(Camera.PreviewCallback callback) {
        if (callback != null && !previewCallbacks.contains(callback)) {
            previewCallbacks.add(callback);
        }
    }

    public int getDefaultCameraId() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /** Opens the chosen (or default) camera. */
    public synchronized void openCamera() {
        if (camera != null) {
            return;
        }
        if (cameraId < 0) {
            cameraId = getDefaultCameraId();
        }
        if (cameraId < 0) {
            throw new IllegalStateException("no camera");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        frontFacing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        camera = Camera.open(cameraId);
        supportedSizes = camera.getParameters().getSupportedPreviewSizes();
    }

    /** Applies the preview size closest to the frame size and the NV21 format. */
    public synchronized void setupParameters() {
        if (camera == null) {
            openCamera();
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        if (supportedSizes != null) {
            for (Camera.Size size : supportedSizes) {
                if (best == null || Math.abs(size.width * size.height - width * height)
                        < Math.abs(best.width * best.height - width * height)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            previewWidth = best.width;
            previewHeight = best.height;
        }
        parameters.setPreviewSize(previewWidth, previewHeight);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        bufferSize = previewWidth * previewHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /** Installs the frame callback with recycled buffers (null removes it). */
    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera == null) {
            return;
        }
        if (callback == null) {
            camera.setPreviewCallbackWithBuffer(null);
            previewCallbacks.clear();
            return;
        }
        addPreviewCallback(callback);
        if (bufferSize <= 0) {
            bufferSize = previewWidth * previewHeight * 3 / 2;
        }
        for (int i = 0; i < 3; i++) {
            camera.addCallbackBuffer(new byte[bufferSize]);
        }
        camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                for (Camera.PreviewCallback each : new ArrayList<Camera.PreviewCallback>(previewCallbacks)) {
                    each.onPreviewFrame(data, cam);
                }
            }
        });
    }

    /** Gives a frame buffer back to the camera. */
    public synchronized void returnBuffer(byte[] buffer) {
        if (camera != null && buffer != null && buffer.length >= bufferSize) {
            camera.addCallbackBuffer(buffer);
        }
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    public Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    public List<Camera.Size> getSupportedSizes() {
        return supportedSizes;
    }

    /** Sizes tried when a frame's length fits none of the supported ones: the common 4:3 and 16:9 sizes. */
    public List<Camera.Size> getFallbackSizes() {
        if (camera == null) {
            return null;
        }
        List<Camera.Size> sizes = new ArrayList<Camera.Size>();
        int[][] common = {{640, 480}, {640, 360}, {480, 360}, {352, 288}, {320, 240}, {1280, 720}};
        for (int[] wh : common) {
            sizes.add(camera.new Size(wh[0], wh[1]));
        }
        return sizes;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    /** Size of the frames handed to the encoder. */
    public int getFrameWidth() {
        return width;
    }

    public int getFrameHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getFrameType() {
        return FRAME_TYPE_NV21;
    }
}
