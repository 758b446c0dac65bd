/*
 * Static bridge to native streaming code in the ijkffmpeg and ffmpegndk libraries, which are
 * loaded when the class is first used. Its calls cover setup, frame scaling and rotation, packet
 * queueing with probe data, H.264 encoder setup, and stream connection with status and send-rate
 * queries. Process-wide setup goes through initOnce, which skips init after init has returned
 * once.
 */
package com.telmebex.streamer;

import java.nio.ByteBuffer;

import com.telmebex.streamer.util.Log;

public class FfmpegNdk {

    // Main Init
    public static native void init(int videoType, int connectType);

    // Video Functions
    public static native int[] getVideoBufferUse();

    public static native int getVideoBufferLength();

    public static native boolean writeHeaders(int width, int height, int quality, int bitrate);

    public static native int updateVideoBitrate(int newBitrate, int framerate);

    public static native int getSPSandPPS(byte[] index);

    /**
     * Takes the same arguments as scaleAndRotateFrameOnly plus a trailing timestamp.
     */
    public static native int scaleAndRotateFrame(byte[] indata,
                                                 int width, int height, int rot, byte[] outdata,
                                                 int fwidth, int fheight, int orot, int vmode, long timestamp);

    public static native int scaleAndRotateFrameOnly(byte[] indata,
                                                     int width, int height, int rot, byte[] outdata,
                                                     int fwidth, int fheight, int orot, int vmode);

    /**
     * Byte-array counterpart of enqueuePacket, with an extra orig_pts alongside pts.
     */
    public static native void enqueuePacketRawBuffer(byte[] data, int isVideo,
                                                     int rotation, int frameRate, long pts, long orig_pts);

    /**
     * Byte-array counterpart of setVideoProbeData, with the same trailing parameters.
     */
    public static native void setVideoProbeDataRawBuffer(byte[] data,
                                                         int is_h263, int width, int height, int fps, int orientation);

    public static native long getVideoFrameDuration();

    public static native void incFrameCounter();

    public static native void enqueuePacket(ByteBuffer buffer, int isVideo,
                                            int rotation, int frameRate, long pts);

    public static native void setVideoProbeData(ByteBuffer buffer,
                                                int is_h263, int width, int height, int fps, int orientation);

    // Audio Functions
    public static native void setAudioProbeData(ByteBuffer buffer,
                                                int is_h263, int channels, int fps);

    // Stream Functions
    public static native int[] getAudioBufferUse();

    public static native void flushPacketQueue();

    public static native int startStreaming(String streamPath, int timeOut,
                                            String ipAddress, int portNumber);

    public static native int getConnectStatus();

    public static native double getSendRate();

    // Encoder Functions
    public static native int initH264Encoder(int outputWidth, int outputHeight,
                                             int frameRate, int bitrate, int keyint);

    public static native void releaseData();

    // Global
    private static boolean initialized = false;

    /**
     * Synchronized so that concurrent callers cannot both see the flag unset; the flag is set only
     * after init returns, so if init throws, the next call tries again.
     */
    public static synchronized void initOnce(int videoType, int connectType) {
        if (!initialized) {
            FfmpegNdk.init(videoType, connectType);
            initialized = true;
        }
    }

    static { // load necessary libraries
        // Runs once when the class is initialised, so both libraries are loaded before any native
        // method above can be called; ijkffmpeg is loaded first. Exceptions here are printed and
        // logged rather than rethrown.
        Log.log("FFMPEG_NDK_JAVA", String.format("loading ffmpegndk library"));
        try {
            System.loadLibrary("ijkffmpeg");
            System.loadLibrary("ffmpegndk");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.log("FFMPEG_NDK_JAVA", String.format("failed loading ffmpegndk: %s", ex));
        }
    }
}
