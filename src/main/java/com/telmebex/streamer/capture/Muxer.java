package com.telmebex.streamer.capture;

import android.content.Context;

import com.telmebex.streamer.camera.CameraManager;
import com.telmebex.streamer.encoder.VideoEncoder;
import com.telmebex.streamer.listener.MusicPlayer;
import com.telmebex.streamer.media.FramePacket;

import java.util.concurrent.BlockingQueue;

/**
 * The video side of a stream: the camera capture feeding the video encoder. Frames flow only while enabled (the
 * audio capture is recording) and not audio-only; it also keeps the capture clock for the statistics.
 */
public class Muxer {
    private final VideoCapture videoCapture;
    private boolean audioOnly;
    private int frameDuration;
    private long lastPacketCount = -1;
    private long timestamp;

    public Muxer(Context context) {
        videoCapture = new VideoCapture(context);
    }

    /** Lets camera frames through (true once the audio capture records). */
    public void setEnabled(boolean enabled) {
        videoCapture.setRunning(enabled && !audioOnly);
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
        videoCapture.setBypass(audioOnly);
    }

    public void setMusicPlayer(MusicPlayer musicPlayer) {
        videoCapture.setMusicPlayer(musicPlayer);
    }

    public void setCameraSource(CameraManager cameraSource) {
        if (cameraSource instanceof com.telmebex.streamer.device.CameraManager) {
            videoCapture.setCamera((com.telmebex.streamer.device.CameraManager) cameraSource);
        }
    }

    /** Hands the camera frames to the encoder; false when the camera can't deliver them. */
    public boolean addVideoEncoder(VideoEncoder encoder) {
        return videoCapture.start(encoder);
    }

    public void start() {
        videoCapture.setRunning(!audioOnly);
    }

    public void startRecording() {
        videoCapture.startConsumer();
    }

    public void stopRecording() {
        videoCapture.setRunning(false);
        videoCapture.stopRecording();
    }

    /** The frames captured but not yet encoded. */
    public BlockingQueue<FramePacket> getPendingPackets() {
        return videoCapture.getEncodeQueue();
    }

    /** Time (ms) the last frame was captured, as of the last updateStats. */
    public long getTimestamp() {
        return timestamp;
    }

    /** The sender's average frame duration (ms). */
    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }

    public int getFrameDuration() {
        return frameDuration;
    }

    public void updateStats() {
        long count = videoCapture.getPacketCount();
        if (count != lastPacketCount) {
            lastPacketCount = count;
            timestamp = System.currentTimeMillis();
        }
    }
}
