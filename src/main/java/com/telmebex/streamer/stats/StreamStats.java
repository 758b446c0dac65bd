package com.telmebex.streamer.stats;

/** One statistics report of a running stream (every 2 s). */
public class StreamStats {
    public final int videoFps;
    public final int latency;
    public final int muxerPackets;
    public final int audioBuffer;
    public final int videoBuffer;
    public final long droppedFrames;
    public final long sentAudioFrames;
    public final float bitrate;
    public final long videoBufferLength;
    public final long averageFrameDuration;
    public final long sentFrames;
    public final long droppedAudioFrames;
    public final int audioRawBuffer;
    public final int videoRawBuffer;

    public StreamStats(int videoFps, int latency, int muxerPackets, int audioBuffer, int videoBuffer,
                       long droppedFrames, long sentAudioFrames, float bitrate, long videoBufferLength,
                       long averageFrameDuration, long sentFrames, long droppedAudioFrames, int audioRawBuffer,
                       int videoRawBuffer) {
        this.videoFps = videoFps;
        this.latency = latency;
        this.muxerPackets = muxerPackets;
        this.audioBuffer = audioBuffer;
        this.videoBuffer = videoBuffer;
        this.droppedFrames = droppedFrames;
        this.sentAudioFrames = sentAudioFrames;
        this.bitrate = bitrate;
        this.videoBufferLength = videoBufferLength;
        this.averageFrameDuration = averageFrameDuration;
        this.sentFrames = sentFrames;
        this.droppedAudioFrames = droppedAudioFrames;
        this.audioRawBuffer = audioRawBuffer;
        this.videoRawBuffer = videoRawBuffer;
    }
}
