package com.telmebex.streamer.media;

/** A captured video frame waiting to be encoded: its bytes, capture time, camera facing and frame type. */
public class FramePacket {
    public byte[] data;
    public long timestamp;
    public boolean front;
    public int frameType;

    public FramePacket(int size, long timestamp, boolean front) {
        this.data = new byte[size];
        this.timestamp = timestamp;
        this.front = front;
    }
}
