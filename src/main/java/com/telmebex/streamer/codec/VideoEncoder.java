package com.telmebex.streamer.codec;

/** What the video capture feeds: NV21 camera frames of a given size and type, with their capture time. */
public abstract class VideoEncoder {
    protected volatile int frameWidth;
    protected volatile int frameHeight;
    protected volatile int frameType;

    /** Encodes one frame (capture time in ms, whether from the front camera). May wait for the encoder. */
    public abstract void encode(byte[] data, long timestamp, boolean front) throws InterruptedException;

    /** Size of the frames that come in. */
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    /** Size of the frames that come in, given before rotation: stored turned a quarter. */
    public void setFrameSizeRotated(int width, int height) {
        frameWidth = height;
        frameHeight = width;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }
}
