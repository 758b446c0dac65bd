package com.telmebex.streamer.encoder;

import com.telmebex.streamer.FfmpegNdk;
import com.telmebex.streamer.StreamController;
import com.telmebex.streamer.util.Log;

/**
 * The software H.264 encoder of the native library (for devices whose platform encoder fails): frames are scaled,
 * rotated, encoded and queued for sending in one native call.
 */
public class AltVideoEncoder extends VideoEncoder {
    private static final String TAG = "AltVideoEncoder";
    private final int profile;
    private byte[] out;

    public AltVideoEncoder(StreamController controller, int cropX, int cropY, int cropWidth, int cropHeight,
                           int fps, int bitrateKbps, int quality, int profile) {
        super(controller, cropX, cropY, cropWidth, cropHeight, fps, bitrateKbps, quality);
        this.profile = profile;
    }

    @Override
    public void start() {
        stopRequested = false;
        if (FfmpegNdk.initH264Encoder(width, height, fps, Math.max(1, bitrateKbps) * 1000, fps * 2) != 0) {
            Log.e(TAG, "software encoder failed to start");
        }
    }

    @Override
    public void encode(byte[] data, long timestamp, boolean front) throws InterruptedException {
        if (stopRequested) {
            droppedFrames.incrementAndGet();
            return;
        }
        int size = width * height * 3 / 2;
        if (out == null || out.length != size) {
            out = new byte[size];
        }
        int orientation = front ? (360 - rotation) % 360 : rotation;
        int inWidth = frameWidth > 0 ? frameWidth : width;
        int inHeight = frameHeight > 0 ? frameHeight : height;
        if (FfmpegNdk.scaleAndRotateFrame(data, inWidth, inHeight, orientation, out, width, height, 0, profile,
                timestamp) >= 0) {
            sentFrames.incrementAndGet();
            controller.onVideoPacket();
        } else {
            droppedFrames.incrementAndGet();
        }
    }

    @Override
    public void join() {
    }
}
