package com.telmebex.streamer.listener;

/** Told when the audio capture starts or stops recording. */
public interface StatusListener {
    void onStatus(boolean recording);
}
