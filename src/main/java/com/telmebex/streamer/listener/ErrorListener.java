package com.telmebex.streamer.listener;

/** Told when an encoder fails, with its status code. */
public interface ErrorListener {
    void onError(int status);
}
