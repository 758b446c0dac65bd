/*
 * Receives camera preview frames through a callback, measures the camera's frame rate and drops
 * frames to bring it towards a target rate chosen from encode-queue depth and bitrate. Frames that
 * are kept may first pass through AgoraManager's preprocessing, then are copied into recycled
 * FramePacket objects and offered to a bounded encode queue. A consumer thread takes packets under
 * the queue's monitor, encodes them and returns them to a free queue for reuse. The expected order
 * is setCamera, start(encoder), startConsumer, then setRunning(true) to begin queueing;
 * stopRecording detaches the callback, stops and joins the consumer and empties both queues. In
 * bypass mode the callback hands each buffer straight back to the camera.
 */
package com.telmebex.streamer.capture;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.telmebex.streamer.listener.MusicPlayer;
import com.telmebex.streamer.media.FramePacket;
import com.telmebex.streamer.codec.VideoEncoder;
import com.telmebex.streamer.device.AgoraManager;
import com.telmebex.streamer.device.CameraManager;
import com.telmebex.streamer.device.CameraSource;
import com.telmebex.streamer.util.Log;

import io.agora.extvideo.AgoraVideoSource;
import io.agora.pushrtmpvideosource.VideoPreProcessing;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoCapture {
    private static final String TAG = "a";
    private CameraSource camera;
    private MusicPlayer musicPlayer;
    private int bitrate;
    private volatile boolean running;
    private VideoEncoder videoEncoder;
    /**
     * Holds at most 20 packets awaiting encoding; its monitor is also the lock and wait/notify
     * channel shared by the callback and the consumer.
     */
    private final BlockingQueue<FramePacket> encodeQueue;
    private Thread consumerThread;
    /**
     * Controls the consumer loop, separately from running, which only controls whether frames are
     * queued.
     */
    private volatile boolean capturing;
    private long frameCount;
    private long startTime;
    private long lastElapsed;
    private long elapsed;
    private int estimatedFps;
    private int measuredFps;
    private long firstFrameTime;
    /**
     * Arrival times of recent frames, used to compute measuredFps over windows of at least two
     * seconds.
     */
    private List<Long> frameTimes;
    private boolean hasFirstFrame;
    private AtomicBoolean snapshotRequested;
    private ByteBuffer yuvBuffer;
    private Context context;
    private boolean cameraConfigPending = false;
    private AgoraVideoSource agoraVideoSource;
    private AgoraManager agoraManager;
    private VideoPreProcessing preProcessing;
    private int frameType;

    /**
     * Packets already encoded or rejected by the encode queue, reused by the callback to avoid
     * allocating a packet per frame.
     */
    private BlockingQueue<FramePacket> freeQueue;
    private long packetCount;
    /**
     * The bitrate in effect before the most recent change; calcTargetFps uses it so a fall in
     * bitrate does not immediately raise the target rate.
     */
    private int previousBitrate;

    public VideoCapture(Context context) {
        bitrate = 0;
        running = false;
        estimatedFps = 15;
        measuredFps = 30;
        hasFirstFrame = false;
        snapshotRequested = new AtomicBoolean(false);
        frameTimes = new ArrayList<>();
        capturing = false;
        this.context = context;
        encodeQueue = new LinkedBlockingDeque<>(20);
        freeQueue = new LinkedBlockingQueue<>(21);
    }

    /**
     * Returns the lower of two rates, each one of 10, 12, 15 or 20. The queue rate is 20, or 15 at
     * 5 or more queued packets, 12 at 10 or more and 10 at 15 or more. The bitrate rate is 10 at
     * 4000 or above and 12 from 2000, except 10 if the previous bitrate was 4000 or more. It is 15
     * from 200, except 12 if the previous was at least 2000 and the current is at least 1000.
     * Below 200 it is 20 if the previous was also below 200 or the current is below 50, otherwise
     * 15. For example, 7 queued with bitrate 1500 after 2500 gives min(15, 12) = 12.
     */
    private int calcTargetFps() {
        int qSize = encodeQueue.size();
        int queueFps = 20;
        if (qSize >= 15) {
            queueFps = 10;
        } else if (qSize >= 10) {
            queueFps = 12;
        } else if (qSize >= 5) {
            queueFps = 15;
        }
        int bitrateFps = 12;
        if (bitrate < 4000) {
            if (bitrate < 2000) {
                if (bitrate >= 200) {
                    bitrateFps = previousBitrate >= 2000 && bitrate >= 1000 ? 12 : 15;
                } else {
                    bitrateFps = (previousBitrate < 200 || bitrate < 50) ? 20 : 15;
                }
            } else if (previousBitrate >= 4000 && bitrate >= 2000) {
                bitrateFps = 10;
            }
        } else {
            bitrateFps = 10;
        }
        return queueFps < bitrateFps ? queueFps : bitrateFps;
    }

    /**
     * Packets queued per second since start, with a floor of 10; 90 packets over 6000 ms give 15.
     */
    private void updateEstimatedFps() {
        estimatedFps = (int) (packetCount / (elapsed / 1000.0F));
        if (estimatedFps <= 10) {
            estimatedFps = 10;
        }
    }

    public long getPacketCount() {
        return packetCount;
    }

    public void startConsumer() {
        if (consumerThread != null) consumerThread.start();
    }

    /**
     * Detaches the preview callback unless in bypass, then stops the consumer. The notify under
     * the queue's monitor wakes the consumer if it is waiting on an empty queue, so it can see
     * capturing is false and leave its loop before the join.
     */
    public void stopRecording() {
        if (!bypass) {
            try {
                if (camera != null) {
                    camera.setPreviewCallback(null);
                }
            } catch (Exception ex) {
                Log.w(TAG, "failed to setPreviewCallbackWithBuffer to null");
            }
        }

        capturing = false;
        synchronized (encodeQueue) {
            encodeQueue.notify();
        }
        if (consumerThread != null) {
            if (consumerThread.isAlive()) {
                Log.i(TAG, "stopRecording: joining framesConsumeThread");
                try {
                    consumerThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                consumerThread = null;
            }
        }
        encodeQueue.clear();
        freeQueue.clear();
    }

    public BlockingQueue<FramePacket> getEncodeQueue() {
        return encodeQueue;
    }

    public int getMeasuredFps() {
        return measuredFps;
    }

    private boolean bypass = false;

    public void setBypass(boolean b) {
        bypass = b;
    }

    /**
     * Compares the frame's byte length with a YUV 4:2:0 size of width * height * 3 / 2 (1280x720
     * gives 1,382,400) and returns false when it matches. On a mismatch it adopts the first listed
     * size whose length matches. The front camera checks the preview size against supported then
     * fallback sizes, updating the preview dimensions and the encoder frame size. The back camera
     * checks the frame size against fallback sizes only, updating its width and height and the
     * rotated encoder frame size. It returns true only when a size was adopted.
     */
    private boolean checkFrameSize(int dataLength) {
        int previewWidth = camera.getPreviewWidth();
        int previewHeight = camera.getPreviewHeight();
        int frameWidth = camera.getFrameWidth();
        int frameHeight = camera.getFrameHeight();
        boolean result = false;
        List<Camera.Size> supportedSizes = camera.getSupportedSizes();
        List<Camera.Size> fallbackSizes = camera.getFallbackSizes();
        boolean isFrontFacing = camera.isFrontFacing();

        if (isFrontFacing) {
            if (dataLength == previewWidth * previewHeight * 3 / 2 || supportedSizes == null) {
                return false;
            }
            for (Camera.Size supportedSize : supportedSizes) {
                if (dataLength == supportedSize.width * supportedSize.height * 3 / 2) {
                    camera.setPreviewWidth(supportedSize.width);
                    camera.setPreviewHeight(supportedSize.height);
                    if (videoEncoder != null) {
                        videoEncoder.setFrameSize(supportedSize.width, supportedSize.height);
                    }
                    result = true;
                    break;
                }
            }
            if (!result && fallbackSizes != null) {
                for (Camera.Size fallbackSize : fallbackSizes) {
                    if (dataLength == fallbackSize.width * fallbackSize.height * 3 / 2) {
                        camera.setPreviewWidth(fallbackSize.width);
                        camera.setPreviewHeight(fallbackSize.height);
                        if (videoEncoder != null) {
                            videoEncoder.setFrameSize(fallbackSize.width, fallbackSize.height);
                        }
                        return true;
                    }
                }
            }
        } else {
            if (dataLength == frameWidth * frameHeight * 3 / 2 || fallbackSizes == null) {
                return false;
            }
            for (Camera.Size fallbackSize : fallbackSizes) {
                if (dataLength == fallbackSize.width * fallbackSize.height * 3 / 2) {
                    camera.setWidth(fallbackSize.width);
                    camera.setHeight(fallbackSize.height);
                    if (videoEncoder != null) {
                        videoEncoder.setFrameSizeRotated(fallbackSize.width, fallbackSize.height);
                    }
                    return true;
                }
            }
        }
        return result;
    }

    // When Agora is enabled the frame is delivered to it and the preprocessed data is pushed instead
    private byte[] processFrame(byte[] data, int w, int h, int degree, int codecFrameType, boolean hardCode) {
        // Returned unchanged when AgoraManager is disabled.
        byte[] pushdata = data;
        if (agoraManager == null) {
            agoraManager = AgoraManager.getInstance();
        }
        if (agoraManager.isEnabled()) {
            // The manager, video source and preprocessing object are looked up once and cached in
            // fields for later frames.
            if (agoraVideoSource == null) {
                this.agoraVideoSource = agoraManager.getEngine().getVideoSource();
            }
            Log.e(TAG, "jdoetest, width: " + w + ", height: " + h + ", rotation: " + degree);
            agoraVideoSource.DeliverFrame(data, w, h, 0, 0, 0, 0, degree, System.currentTimeMillis(), 3);
            if (this.preProcessing == null) {
                this.preProcessing = agoraManager.getPreProcessing();
            }
            // The direct buffer is reallocated only when too small, at the larger of the computed
            // frame size and the actual data length, and then reused.
            if (yuvBuffer == null || yuvBuffer.capacity() < data.length) {
                yuvBuffer = ByteBuffer.allocateDirect(Math.max(w * h * 3 / 2, data.length));
            }
            yuvBuffer.clear();
            yuvBuffer.put(data);
            // The preview callback passes hardCode false, so frames it pushes through this path
            // are marked with type 3.
            if (hardCode) {
                frameType = 4;
            } else {
                frameType = 3;
            }
            pushdata = preProcessing.getYuvData(yuvBuffer, w, h, degree, false, 0.125f, 0);
        } else {
            // Without AgoraManager the camera's own frame type is kept.
            frameType = codecFrameType;
        }
        return pushdata;
    }

    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Every path that uses the frame ends by handing the buffer back to the camera through
            // returnBuffer.
            if (data == null) return;

            if (bypass) {
                if (VideoCapture.this.camera != null) {
                    VideoCapture.this.camera.returnBuffer(data);
                }
                return;
            }

            long currTime = System.currentTimeMillis();
            if (!hasFirstFrame) {
                firstFrameTime = currTime;
                hasFirstFrame = true;
            }
            // Counts every delivered frame, including those later skipped, so the skip patterns in
            // shouldSkip cycle over the camera's own frame sequence.
            frameCount++;

            // CALCULATE FPS
            frameTimes.add(currTime);
            // Because the window spans at least 2000 ms, measuredFps is at most half the list
            // size, so the subList bounds below stay valid; 61 timestamps over 2000 ms give 30.
            if (currTime - frameTimes.get(0) >= 2000) {
                measuredFps = (int) (frameTimes.size() * 1000 / (currTime - frameTimes.get(0)));
                // Keeps entries from index measuredFps up to, but not including, the newest,
                // copied into a fresh list so the window slides forward.
                List<Long> tmp = frameTimes.subList(measuredFps, frameTimes.size() - 1);
                frameTimes = new ArrayList(tmp);
                tmp.clear();
            }

            elapsed = currTime - startTime;
            // Skipped frames return before the size check and the snapshot, so a pending snapshot
            // waits for the next kept frame.
            if (shouldSkip(currTime, frameCount)) {
                if (VideoCapture.this.camera != null) {
                    VideoCapture.this.camera.returnBuffer(data);
                }
                return;
            }

            checkFrameSize(data.length);

            if (snapshotRequested.get()) {
                // The snapshot is taken from the raw camera frame before any preprocessing, and
                // the flag is cleared after delivery so only one JPEG is produced per request.
                musicPlayer.onSnapshot(toJpeg(data));
                snapshotRequested.set(false);
            }

            // Rotation is 270 degrees for the front camera and 90 for the back one.
            byte[] pushdata = processFrame(data, VideoCapture.this.camera.getFrameWidth(), VideoCapture.this.camera.getFrameHeight(),
                    VideoCapture.this.camera.isFrontFacing() ? 270 : 90, VideoCapture.this.camera.getFrameType(), false);

            if (running) {
                lastElapsed = elapsed;

                FramePacket packet;
                // A reused packet's array must hold pushdata.length bytes; new packets are sized
                // from the camera buffer size, which is first raised to fit the current data.
                if (freeQueue.size() > 0) {
                    packet = freeQueue.poll();
                    System.arraycopy(pushdata, 0, packet.data, 0, pushdata.length);
                    packet.timestamp = elapsed;
                    packet.front = VideoCapture.this.camera.isFrontFacing();
                } else {
                    Log.i(TAG, "Allocating new datapacket");
                    if (VideoCapture.this.camera.getBufferSize() < pushdata.length) {
                        VideoCapture.this.camera.setBufferSize(pushdata.length);
                    }
                    packet = new FramePacket(VideoCapture.this.camera.getBufferSize(), elapsed, VideoCapture.this.camera.isFrontFacing());
                    System.arraycopy(pushdata, 0, packet.data, 0, pushdata.length);
                }

                packet.frameType = frameType;

                synchronized (encodeQueue) {
                    // When all 20 slots are taken, the packet goes back to the free queue and the
                    // frame is dropped; packetCount counts only frames that were queued.
                    if (encodeQueue.offer(packet)) {
                        encodeQueue.notify();
                        packetCount++;
                        updateEstimatedFps();
                    } else {
                        freeQueue.offer(packet);
                    }
                }
            }
            if (VideoCapture.this.camera != null) {
                VideoCapture.this.camera.returnBuffer(data);
            }
        }
    };

    /**
     * Returns false if the camera was released, if pending parameter setup fails or if the
     * callback cannot be attached; bypass skips all camera steps. On success it creates the
     * consumer thread but does not start it, so startConsumer must follow.
     */
    public boolean start(VideoEncoder encoder) {
        if (!bypass) {
            if (camera != null && camera.getCamera() == null) {
                Log.w(TAG, "camera was released, just return");
                return false;
            }
            // setCamera sets this flag, so parameters are applied once on the first start after a
            // camera change.
            if (cameraConfigPending) {
                Log.i(TAG, "creez parametri camerei");
                try {
                    if (camera != null)
                        camera.setupParameters();
                    cameraConfigPending = false;
                } catch (Exception exc) {
                    return false;
                }
            }
        }

        if (!bypass) {
            if (camera != null) {
                try {
                    camera.setPreviewCallback(previewCallback);
                } catch (Exception exc) {
                    return false;
                }
            }
        }
        startTime = System.currentTimeMillis();
        videoEncoder = encoder;
        capturing = true;

        consumerThread = new Thread(new FrameConsumer(encodeQueue));
        return true;
    }

    /**
     * This class is responsible for encoding frames
     */
    private class FrameConsumer implements Runnable {
        /**
         * Shared with the capture as encodeQueue; every poll and wait happens under its monitor.
         */
        final BlockingQueue<FramePacket> queue;

        public FrameConsumer(BlockingQueue<FramePacket> q) {
            queue = q;
        }

        /**
         * Encodes while holding the queue's monitor, so the preview callback blocks at its
         * synchronized block until the current encode ends. An empty queue makes it wait until the
         * callback or stopRecording notifies, and each encoded packet is returned to freeQueue for
         * reuse.
         */
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            FramePacket packet;
            while (capturing) {
                synchronized (queue) {
                    if (queue.size() > 0) {
                        packet = queue.poll();
                        if (packet == null) continue;
                        try {
                            videoEncoder.setFrameType(packet.frameType);
                            videoEncoder.encode(packet.data, packet.timestamp, packet.front);
                            freeQueue.offer(packet);
                        } catch (InterruptedException exc) {
                            Log.i(TAG, "Error in encoding frame! ", exc);
                        }
                    } else {
                        try {
                            if (capturing) queue.wait();
                        } catch (InterruptedException exc) {
                            Log.i(TAG, "Error when encoding frame waiting! ", exc);
                        }
                    }
                    // Wakes one other thread waiting on the queue after each pass.
                    queue.notify();
                }
            }
        }
    }

    /**
     * previousBitrate changes only when the value differs, so 4500, then 1500, then 1500 again
     * leaves previousBitrate at 4500.
     */
    public void setBitrate(int bitrate) {
        if (this.bitrate != bitrate) {
            previousBitrate = this.bitrate;
        }
        this.bitrate = bitrate;
    }

    /**
     * Only a CameraSource is registered and initialized, but config is marked pending either way,
     * so the next start() runs setupParameters.
     */
    public void setCamera(CameraManager camera) {
        if (camera instanceof CameraSource) {
            this.camera = (CameraSource) camera;
            this.camera.addPreviewCallback(previewCallback);
            this.camera.init(context);
        }
        cameraConfigPending = true;
    }


    public void setMusicPlayer(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    public void requestSnapshot() {
        snapshotRequested.set(true);
    }

    /**
     * Treats the data as NV21 at the camera's preview size and compresses it at quality 80;
     * returns null when no camera is set.
     */
    private byte[] toJpeg(byte[] data) {
        byte[] result = null;
        if (camera != null) {
            Camera.Size size = camera.getPreviewSize();
            YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, size.width, size.height), 80, out);
            result = out.toByteArray();
        }
        return result;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    // Drops frames so that the camera frame rate comes down towards the target rate
    private boolean shouldSkip(long curTime, long frameCount) {
        boolean skip = false;

        // No frames are dropped in the first two seconds after the first frame, while measuredFps
        // is still the initial guess of 30 or an early estimate.
        if (curTime - firstFrameTime < 2000) {
            return false;
        }

        int targetFps = calcTargetFps();
        // Rates of 11 or less never reach the pattern table, since they fall through with skip
        // false.
        if (measuredFps <= targetFps) {
            return false;
        }

        // Each pattern keeps a fraction of frames by frameCount modulo a small number. At above 26
        // fps, target 10 keeps 1 of 3, 12 keeps 2 of 5, 15 keeps 1 of 2 and 20 keeps 2 of 3, so 30
        // fps with target 15 skips every even frame to give about 15.
        if (measuredFps > 26) {
            if (targetFps == 10) {
                skip = frameCount % 3 != 0;
            } else if (targetFps == 12) {
                skip = frameCount % 5 != 1 && frameCount % 5 != 3;
            } else if (targetFps == 15) {
                skip = frameCount % 2 == 0;
            } else if (targetFps == 20) {
                skip = frameCount % 3 == 0;
            }
        } else if (measuredFps > 21) {
            if (targetFps == 10) {
                skip = frameCount % 5 != 1 && frameCount % 5 != 3;
            } else if (targetFps == 12) {
                skip = frameCount % 2 == 0;
            } else if (targetFps == 15) {
                skip = frameCount % 3 == 0;
            } else if (targetFps == 20) {
                skip = frameCount % 5 == 0;
            }
        } else if (measuredFps > 16) {
            if (targetFps == 10) {
                skip = frameCount % 2 == 0;
            } else if (targetFps == 12) {
                skip = frameCount % 5 == 1 || frameCount % 5 == 3;
            } else if (targetFps == 15) {
                skip = frameCount % 4 == 0;
            } else if (targetFps == 20) {
                skip = false;
            }
        } else if (measuredFps > 11) {
            if (targetFps == 10) {
                skip = frameCount % 3 == 0;
            } else if (targetFps == 12) {
                skip = frameCount % 5 == 0;
            } else if (targetFps == 15) {
                skip = false;
            } else if (targetFps == 20) {
                skip = false;
            }
        }

        return skip;
    }
}
