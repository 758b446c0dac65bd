package com.telmebex.streamer.listener;

/**
 * Told of the stream's events: 9 reconnecting, 10 reconnected, 11 reconnect failed, 12 encoder failed, 13 muxer
 * failed, 100 connecting, 101 connected, 200 send failed.
 */
public interface EventListener {
    void onEvent(int event, int value);
}
