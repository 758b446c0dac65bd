package com.telmebex.streamer.capture;

import com.telmebex.streamer.FfmpegNdk;
import com.telmebex.streamer.codec.AudioEncoder;
import com.telmebex.streamer.listener.ErrorListener;
import com.telmebex.streamer.listener.StatusListener;

/**
 * The audio side of a stream: the microphone capture (its status goes to the status listener, its read errors to
 * the error listener) feeding the audio encoder, and the sender queue's flush.
 */
public class MediaPipeline {
    private final AudioCapture audioCapture;

    public MediaPipeline(StatusListener statusListener, ErrorListener errorListener) {
        audioCapture = new AudioCapture(statusListener, errorListener);
    }

    /** The capture the audio encoder takes its sample rate from. */
    public AudioCapture getAudioInput() {
        return audioCapture;
    }

    /** Opens the microphone for the encoder; false when it can't. */
    public boolean addAudioEncoder(AudioEncoder encoder) {
        return audioCapture.start(encoder);
    }

    public void start() {
        audioCapture.startRecording();
    }

    public void stop() {
        audioCapture.stopRecording();
    }

    /** Drops the packets waiting to be sent. */
    public void flush() {
        FfmpegNdk.flushPacketQueue();
    }
}
