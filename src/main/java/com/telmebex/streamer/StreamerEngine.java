package com.telmebex.streamer;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.gles.GLRender;

/**
 * The live-prepare screen's camera streamer, on top of the KSYun streamer: camera preview into a GL view, the
 * beauty filter renderer, camera switching, screenshots, pause/resume and stopping the stream.
 */
public class StreamerEngine {
    private final KSYStreamer streamer;

    /**
     * @param context       the screen
     * @param audioOnly     whether only audio is streamed
     */
    public StreamerEngine(Context context, boolean audioOnly) {
        streamer = new KSYStreamer(context);
        streamer.setAudioOnly(audioOnly);
    }

    public void setPreviewView(GLSurfaceView view) {
        streamer.setDisplayPreview(view);
    }

    public void setPreviewMirror(boolean mirror) {
        streamer.setFrontCameraMirror(mirror);
    }

    public void setPreviewSize(int width, int height) {
        streamer.setPreviewResolution(width, height);
    }

    /** The filters applied to the camera picture. */
    public ImgTexFilterMgt getRenderer() {
        return streamer.getImgTexFilterMgt();
    }

    /** The GL renderer the filters draw with. */
    public GLRender getCurrentFilter() {
        return streamer.getGLRender();
    }

    public void startCameraPreview() {
        streamer.startCameraPreview();
    }

    public void switchCamera() {
        streamer.switchCamera();
    }

    public boolean isFrontCamera() {
        return streamer.isFrontCamera();
    }

    public int getCameraFacing() {
        return streamer.getCameraFacing();
    }

    public void takeScreenshot(GLRender.ScreenShotListener listener) {
        streamer.requestScreenShot(listener);
    }

    public void pause() {
        streamer.onPause();
    }

    public void resume() {
        streamer.onResume();
    }

    public boolean stopStreaming() {
        return streamer.stopStream();
    }

    public void release() {
        streamer.release();
    }
}
