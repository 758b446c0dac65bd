package com.telmebex.streamer.codec;

import java.nio.ShortBuffer;

/** What the audio capture feeds: 16-bit PCM samples with their presentation time (microseconds). */
public abstract class AudioEncoder {
    public abstract void encode(ShortBuffer samples, int count, long presentationTimeUs);

    /** How many samples the capture should read at a time. */
    public abstract int getBufferSize();
}
