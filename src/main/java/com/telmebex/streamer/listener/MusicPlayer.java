package com.telmebex.streamer.listener;

import com.telmebex.streamer.stats.StreamStats;

/** The stream's observer: state changes (StreamController state codes), periodic statistics, JPEG snapshots. */
public interface MusicPlayer {
    void onStateChanged(int state);

    void onStats(StreamStats stats);

    void onSnapshot(byte[] jpeg);
}
