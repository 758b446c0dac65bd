package com.telmebex.streamer.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;

import com.telmebex.streamer.FfmpegNdk;
import com.telmebex.streamer.StreamController;
import com.telmebex.streamer.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * H.264 encoding with the platform encoder (MediaCodec, NV12 input): camera frames are cropped/scaled/rotated to
 * the output resolution, encoded, and the packets go to the sender queue (FfmpegNdk); the codec configuration
 * becomes the stream's video probe data. Frames that find no free input buffer are dropped.
 */
public class VideoEncoder extends com.telmebex.streamer.codec.VideoEncoder {
    private static final String TAG = "VideoEncoder";
    private static final String MIME = "video/avc";
    private static final long INPUT_TIMEOUT_US = 10000;

    protected final StreamController controller;
    protected final int cropX, cropY, cropWidth, cropHeight;
    protected final int fps;
    protected volatile int bitrateKbps;
    protected final int quality;
    protected int width = 360;
    protected int height = 640;
    protected int rotation;
    protected MediaCodec codec;
    protected volatile boolean stopRequested;
    private Thread drainThread;
    private byte[] scaled;
    protected final AtomicLong sentFrames = new AtomicLong();
    protected final AtomicLong droppedFrames = new AtomicLong();

    public VideoEncoder(StreamController controller, int cropX, int cropY, int cropWidth, int cropHeight,
                        int fps, int bitrateKbps, int quality) {
        this.controller = controller;
        this.cropX = cropX;
        this.cropY = cropY;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.fps = fps;
        this.bitrateKbps = bitrateKbps;
        this.quality = quality;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void start() {
        stopRequested = false;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(1, bitrateKbps) * 1000);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            Log.e(TAG, "video encoder failed to start", e);
            codec = null;
            return;
        }
        drainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        }, "VideoEncoder");
        drainThread.start();
    }

    /** Turns a camera frame into an NV12 frame of the output size. */
    protected byte[] toOutputFrame(byte[] nv21, boolean front) {
        int inWidth = frameWidth > 0 ? frameWidth : width;
        int inHeight = frameHeight > 0 ? frameHeight : height;
        int size = width * height * 3 / 2;
        if (scaled == null || scaled.length != size) {
            scaled = new byte[size];
        }
        if (inWidth == width && inHeight == height && rotation % 360 == 0) {
            int ySize = width * height;
            System.arraycopy(nv21, 0, scaled, 0, Math.min(ySize, nv21.length));
            for (int i = ySize; i + 1 < size && i + 1 < nv21.length; i += 2) {
                scaled[i] = nv21[i + 1];
                scaled[i + 1] = nv21[i];
            }
            return scaled;
        }
        int orientation = front ? (360 - rotation) % 360 : rotation;
        FfmpegNdk.scaleAndRotateFrameOnly(nv21, inWidth, inHeight, orientation, scaled, width, height, 0, 1);
        return scaled;
    }

    @Override
    public void encode(byte[] data, long timestamp, boolean front) throws InterruptedException {
        MediaCodec current = codec;
        if (current == null || stopRequested) {
            droppedFrames.incrementAndGet();
            return;
        }
        int index = current.dequeueInputBuffer(INPUT_TIMEOUT_US);
        if (index < 0) {
            droppedFrames.incrementAndGet();
            return;
        }
        byte[] frame = toOutputFrame(data, front);
        ByteBuffer input = current.getInputBuffer(index);
        input.clear();
        input.put(frame, 0, Math.min(frame.length, input.remaining()));
        current.queueInputBuffer(index, 0, input.position(), timestamp * 1000, 0);
    }

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!stopRequested) {
            MediaCodec current = codec;
            if (current == null) {
                break;
            }
            int index = current.dequeueOutputBuffer(info, INPUT_TIMEOUT_US);
            if (index < 0) {
                continue;
            }
            ByteBuffer output = current.getOutputBuffer(index);
            if (output != null && info.size > 0) {
                output.position(info.offset);
                output.limit(info.offset + info.size);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    FfmpegNdk.setVideoProbeData(output, 0, width, height, fps, rotation);
                } else {
                    FfmpegNdk.enqueuePacket(output, 1, rotation, fps, info.presentationTimeUs);
                    sentFrames.incrementAndGet();
                    controller.onVideoPacket();
                }
            }
            current.releaseOutputBuffer(index, false);
        }
    }

    /** Changes the target bitrate (kbps) while streaming; maxDelay is the allowed sender delay. */
    public void setBitrateAndFps(int bitrateKbps, int maxDelay) {
        this.bitrateKbps = bitrateKbps;
        MediaCodec current = codec;
        if (current != null) {
            Bundle params = new Bundle();
            params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, Math.max(1, bitrateKbps) * 1000);
            current.setParameters(params);
        }
        FfmpegNdk.updateVideoBitrate(bitrateKbps, fps);
    }

    public void requestStop() {
        stopRequested = true;
    }

    public void join() throws InterruptedException {
        if (drainThread != null) {
            drainThread.join();
            drainThread = null;
        }
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
            }
            codec.release();
            codec = null;
        }
    }

    public long getSentFrames() {
        return sentFrames.get();
    }

    public long getDroppedFrames() {
        return droppedFrames.get();
    }
}
