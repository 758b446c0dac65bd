package com.telmebex.streamer;

import com.telmebex.streamer.camera.CameraManager;
import com.telmebex.streamer.listener.EventListener;
import com.telmebex.streamer.listener.MusicPlayer;

/** An RTMP stream: set up, given its url, camera and listeners, then stopped, resumed and released. */
public interface Streamer {
    void init(boolean audioOnly);

    void flushPackets();

    void setResolution(int width, int height);

    void setStatusListener(MusicPlayer statusListener);

    void setErrorListener(EventListener errorListener);

    void stop();

    void resume();

    void release();

    void setUrl(String streamUrl);

    void setEncoderParams(int fps, int gop, int rate);

    void setCameraSource(CameraManager cameraSource);

    void enableAdaptive();

    void setDisplayOrientation(int displayRotation);
}
