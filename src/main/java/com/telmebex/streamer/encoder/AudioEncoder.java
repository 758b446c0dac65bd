package com.telmebex.streamer.encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.telmebex.streamer.FfmpegNdk;
import com.telmebex.streamer.StreamController;
import com.telmebex.streamer.capture.AudioCapture;
import com.telmebex.streamer.util.Log;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicLong;

/**
 * AAC encoding of the microphone (mono, the capture's sample rate) with the platform encoder; packets go to the
 * sender queue (FfmpegNdk) and the codec configuration becomes the stream's audio probe data.
 */
public class AudioEncoder extends com.telmebex.streamer.codec.AudioEncoder {
    private static final String TAG = "AudioEncoder";
    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLES_PER_FRAME = 1024;
    private static final long TIMEOUT_US = 10000;

    private final StreamController controller;
    private final AudioCapture input;
    private final int aacProfile;
    private MediaCodec codec;
    private volatile boolean stopRequested;
    private Thread drainThread;
    private final AtomicLong sentFrames = new AtomicLong();
    private final AtomicLong droppedFrames = new AtomicLong();

    public AudioEncoder(StreamController controller, AudioCapture input, int aacProfile) {
        this.controller = controller;
        this.input = input;
        this.aacProfile = aacProfile;
    }

    /** Sets the platform AAC encoder up; false when there is none. */
    public boolean prepare() {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MIME, input.getSampleRate(), 1);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile > 0 ? aacProfile
                    : MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, SAMPLES_PER_FRAME * 2);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "audio encoder not available", e);
            codec = null;
            return false;
        }
    }

    public void start() {
        if (codec == null) {
            return;
        }
        stopRequested = false;
        codec.start();
        drainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        }, "AudioEncoder");
        drainThread.start();
    }

    @Override
    public void encode(ShortBuffer samples, int count, long presentationTimeUs) {
        MediaCodec current = codec;
        if (current == null || stopRequested) {
            droppedFrames.incrementAndGet();
            return;
        }
        int index = current.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            droppedFrames.incrementAndGet();
            return;
        }
        ByteBuffer buffer = current.getInputBuffer(index);
        buffer.clear();
        ShortBuffer target = buffer.order(java.nio.ByteOrder.nativeOrder()).asShortBuffer();
        ShortBuffer source = samples.duplicate();
        source.position(0);
        int n = Math.min(Math.min(count, source.remaining()), target.remaining());
        for (int i = 0; i < n; i++) {
            target.put(source.get());
        }
        current.queueInputBuffer(index, 0, n * 2, presentationTimeUs, 0);
    }

    private void drain() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (!stopRequested) {
            MediaCodec current = codec;
            if (current == null) {
                break;
            }
            int index = current.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index < 0) {
                continue;
            }
            ByteBuffer output = current.getOutputBuffer(index);
            if (output != null && info.size > 0) {
                output.position(info.offset);
                output.limit(info.offset + info.size);
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    FfmpegNdk.setAudioProbeData(output, 0, 1, input.getSampleRate());
                } else {
                    FfmpegNdk.enqueuePacket(output, 0, 0, 0, info.presentationTimeUs);
                    sentFrames.incrementAndGet();
                    controller.onAudioPacket();
                }
            }
            current.releaseOutputBuffer(index, false);
        }
    }

    @Override
    public int getBufferSize() {
        return SAMPLES_PER_FRAME;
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
