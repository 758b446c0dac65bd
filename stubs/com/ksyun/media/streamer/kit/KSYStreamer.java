// Stands in for com.ksyun.media.streamer.kit.KSYStreamer of the KSYun streamer SDK (not served; its native
// encoder/RTMP libraries can't load here). Camera capture and RTMP streaming are not rebuilt: this plain stand-in
// keeps every setting the project makes and the preview/stream state: a stream started to a URL is taken (the
// frames go nowhere) and reported through OnInfoListener as opened, as the SDK does once its RTMP connection is up;
// a screenshot is a blank frame of the target size, as nothing is rendered.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {
    /** Reported through OnInfoListener once a started stream is open. */
    public static final int INFO_STREAM_OPENED = 0;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private static final int[][] RESOLUTIONS = {{360, 640}, {480, 854}, {540, 960}, {720, 1280}, {1080, 1920}};

    private final Context context;
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private final CameraCapture cameraCapture = new CameraCapture();
    private OnInfoListener onInfoListener;
    private OnErrorListener onErrorListener;
    private GLSurfaceView displayPreview;

    private String url;
    private int previewWidth = 360, previewHeight = 640;
    private int targetWidth = 360, targetHeight = 640;
    private float previewFps = 15, targetFps = 15;
    private int videoInitKBitrate, videoMaxKBitrate, videoMinKBitrate;
    private int audioKBitrate = 48, audioSampleRate = 44100, audioChannels = 1;
    private int encodeMethod = 3, videoCodecId = 1, bwEstStrategy;
    private boolean useDummyAudioCapture, repeatLastFrame, frontCameraMirror, muteAudio, audioOnly;
    private boolean imgBufBeauty, debugLog, waterMarkLogo = true;
    private String imageCapturePath;
    private boolean cameraPreviewing, recording, paused;

    public KSYStreamer(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    public CameraCapture getCameraCapture() {
        return cameraCapture;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        displayPreview = view;
    }

    /** Picks one of the preset resolutions (0 = 360p ... 4 = 1080p). */
    public void setPreviewResolution(int index) {
        int[] size = RESOLUTIONS[Math.max(0, Math.min(RESOLUTIONS.length - 1, index))];
        previewWidth = size[0];
        previewHeight = size[1];
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setTargetResolution(int index) {
        int[] size = RESOLUTIONS[Math.max(0, Math.min(RESOLUTIONS.length - 1, index))];
        targetWidth = size[0];
        targetHeight = size[1];
    }

    public void setTargetResolution(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewFps(float fps) {
        previewFps = fps;
    }

    public void setTargetFps(float fps) {
        targetFps = fps;
    }

    public void setVideoKBitrate(int initKBitrate, int maxKBitrate, int minKBitrate) {
        videoInitKBitrate = initKBitrate;
        videoMaxKBitrate = maxKBitrate;
        videoMinKBitrate = minKBitrate;
    }

    public void setAudioKBitrate(int kBitrate) {
        audioKBitrate = kBitrate;
    }

    public void setAudioSampleRate(int sampleRate) {
        audioSampleRate = sampleRate;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioChannels(int channels) {
        audioChannels = channels;
    }

    public int getAudioChannels() {
        return audioChannels;
    }

    public void setBwEstStrategy(int strategy) {
        bwEstStrategy = strategy;
    }

    public void setEncodeMethod(int method) {
        encodeMethod = method;
    }

    public int getVideoEncodeMethod() {
        return encodeMethod;
    }

    public void setVideoCodecId(int codecId) {
        videoCodecId = codecId;
    }

    public void setUseDummyAudioCapture(boolean useDummy) {
        useDummyAudioCapture = useDummy;
    }

    public void setEnableRepeatLastFrame(boolean enable) {
        repeatLastFrame = enable;
    }

    public void setFrontCameraMirror(boolean mirror) {
        frontCameraMirror = mirror;
    }

    public void setMuteAudio(boolean mute) {
        muteAudio = mute;
    }

    public boolean isAudioMuted() {
        return muteAudio;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setEnableImgBufBeauty(boolean enable) {
        imgBufBeauty = enable;
    }

    public void enableDebugLog(boolean enable) {
        debugLog = enable;
    }

    public void hideWaterMarkLogo() {
        waterMarkLogo = false;
    }

    public void setCameraFacing(int facing) {
        cameraCapture.setFacing(facing);
    }

    public int getCameraFacing() {
        return cameraCapture.getFacing();
    }

    public boolean isFrontCamera() {
        return cameraCapture.getFacing() == CameraCapture.FACING_FRONT;
    }

    public void switchCamera() {
        cameraCapture.switchCamera();
    }

    public boolean isTorchSupported() {
        return cameraCapture.isTorchSupported();
    }

    public boolean toggleTorch(boolean open) {
        return cameraCapture.setTorch(open);
    }

    public void startCameraPreview() {
        cameraPreviewing = true;
        cameraCapture.start();
    }

    public void stopCameraPreview() {
        cameraPreviewing = false;
        cameraCapture.stop();
    }

    /** Pushes a still image instead of the camera. */
    public void startImageCapture(String path) {
        imageCapturePath = path;
    }

    public void stopImageCapture() {
        imageCapturePath = null;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Takes the stream (nothing is pushed) and reports it opened (info 0) on the caller's looper. */
    public boolean startStream() {
        if (url == null || url.isEmpty()) {
            return false;
        }
        recording = true;
        final OnInfoListener listener = onInfoListener;
        if (listener != null) {
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInfo(INFO_STREAM_OPENED, 0, 0);
                }
            });
        }
        return true;
    }

    public boolean stopStream() {
        boolean wasRecording = recording;
        recording = false;
        return wasRecording;
    }

    public void requestScreenShot(GLRender.ScreenShotListener listener) {
        listener.onBitmapAvailable(android.graphics.Bitmap.createBitmap(targetWidth, targetHeight,
                android.graphics.Bitmap.Config.ARGB_8888));
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void release() {
        stopStream();
        stopCameraPreview();
        displayPreview = null;
        onInfoListener = null;
        onErrorListener = null;
    }
}
