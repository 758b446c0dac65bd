package com.telmebex.streamer.libmad;

/**
 * MP3 decoding through libmad (JNI, library "mad-decoder"): decodes the background music that is mixed into the
 * microphone. The native library is not in this checkout; without it no music is decoded and getAudioBuf answers
 * silence (-1).
 */
public class NativeMP3Decoder {
    private static final boolean LOADED;

    static {
        boolean loaded;
        try {
            System.loadLibrary("mad-decoder");
            loaded = true;
        } catch (Throwable t) {
            loaded = false;
        }
        LOADED = loaded;
    }

    private static native int nativeGetAudioBuf(short[] buffer, int size);

    /** Fills buffer with the next [size] decoded samples; answers how many were decoded, -1 without a decoder. */
    public int getAudioBuf(short[] buffer, int size) {
        if (!LOADED) {
            java.util.Arrays.fill(buffer, 0, Math.min(size, buffer.length), (short) 0);
            return -1;
        }
        return nativeGetAudioBuf(buffer, size);
    }
}
