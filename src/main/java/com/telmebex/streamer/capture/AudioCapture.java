/*
 * Captures PCM from the microphone on its own thread and feeds the encoder; when mic input is
 * switched off and music is playing, it feeds PCM taken from AgoraManager's preprocessing instead.
 * Each block goes to an AudioEncoder with a microsecond timestamp measured from the moment start
 * succeeded. start(encoder) picks a working AudioRecord configuration, reads the encoder's buffer
 * size and builds the worker thread without starting it. startRecording() then starts that thread,
 * and stopRecording() clears the running flag and joins it. The worker reports status true on its
 * first encoded block and false when its loop ends normally, and it stops and releases the
 * AudioRecord itself as it exits.
 */
package com.telmebex.streamer.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.telmebex.streamer.listener.ErrorListener;
import com.telmebex.streamer.listener.StatusListener;
import com.telmebex.streamer.codec.AudioEncoder;
import com.telmebex.streamer.device.AgoraManager;
import com.telmebex.streamer.util.Log;
import com.telmebex.streamer.libmad.NativeMP3Decoder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class AudioCapture {
    private static final String TAG = "b";
    /**
     * Overwritten by createAudioRecord with each rate it attempts, so getSampleRate reports the
     * rate of the configuration that was finally built.
     */
    private int sampleRate = 32000;

    private AudioRecord audioRecord;
    private StatusListener statusListener;
    private Thread thread;
    private AudioEncoder encoder;
    private boolean running;
    /**
     * Wall-clock milliseconds of the last block handed to the encoder; the encode timestamp is
     * this value minus startTime, scaled to microseconds.
     */
    private AtomicLong lastTimestamp;
    private boolean muted;
    private long startTime;
    /**
     * Number of shorts requested per mic read, taken from the encoder in start(); the read targets
     * an 8000-short array, so it must not exceed 8000.
     */
    private int bufferSize;
    private volatile boolean hasStarted;

    private boolean mixMusic;
    /**
     * Both static gains are 1.0 and are not changed in this class, so with outputGain also 1.0
     * applyGain leaves samples as read.
     */
    private static float MIC_GAIN = 1.0f;
    private static float MUSIC_GAIN = 1.0f;
    private float mixVolume;
    private float outputGain;
    private AgoraManager agoraManager;
    private NativeMP3Decoder mp3Decoder;

    /**
     * Checked on every loop iteration to choose the source: true (the constructor's value) reads
     * the mic, false takes music PCM while music is playing.
     */
    private AtomicBoolean useMic;
    private ErrorListener errorListener;


    public AudioCapture(StatusListener broadcastListener, ErrorListener errorListener) {
        thread = null;
        running = false;
        lastTimestamp = new AtomicLong(0);
        muted = false;
        startTime = 0;
        hasStarted = false;

        sampleRate = 32000;

        mixMusic = false;
        mixVolume = 0.5f;  // volume with which to mix the music with the mic
        outputGain = 1.0f;

        useMic = new AtomicBoolean(true);


        statusListener = broadcastListener;
        // AgoraManager is a shared instance; this capture registers itself with it at
        // construction, and the music path later queries it.
        agoraManager = AgoraManager.getInstance();
        agoraManager.register(this);
        this.errorListener = errorListener;
    }

    /**
     * Tries rates from highest to lowest, 16-bit before 8-bit and mono before stereo, and returns
     * the first AudioRecord that reaches STATE_INITIALIZED; for example, if 32000 Hz mono 16-bit
     * fails, 32000 Hz stereo 16-bit is tried next.
     */
    private AudioRecord createAudioRecord() {
        final int[] COMMON_RATES = {32000, 22050, 16000, 11025, 8000};
        final short[] ENCODINGS = new short[]{AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_8BIT};
        final short[] CHANNELS = new short[]{AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};

        for (int rate : COMMON_RATES) {
            for (short audioFormat : ENCODINGS) {
                for (short channel : CHANNELS) {
                    try {
                        int minBufferSize = AudioRecord.getMinBufferSize(rate, channel, audioFormat);

                        if (minBufferSize != AudioRecord.ERROR_BAD_VALUE && minBufferSize != AudioRecord.ERROR) {
                            // The rate is stored before construction, so if every attempt fails,
                            // sampleRate holds the last rate whose minimum buffer size was valid.
                            setSampleRate(rate);
                            // The buffer is five times the reported minimum; a 2560-byte minimum
                            // gives a 12800-byte buffer.
                            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, channel, audioFormat, minBufferSize * 5);
                            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) return audioRecord;
                        }
                    } catch (Exception exc) {
                        Log.i(TAG, "AudioRecord exception, rate=" + rate, exc);
                    }
                }
            }
        }
        // Null when no combination initializes; start() then returns false.
        return null;
    }

    private boolean isMusicPlaying() {
        return (agoraManager != null && agoraManager.isPlaying());
    }

    /**
     * Starts the thread built by start(); a Thread can be started only once, so start() must run
     * again before each call.
     */
    public void startRecording() {
        if (thread != null) thread.start();
    }

    public void stopRecording() {
        // The worker checks this flag at the top of each iteration, so it exits after finishing
        // its current block; the join then waits for it to release the AudioRecord.
        running = false;
        if (thread != null) {
            if (thread.isAlive()) {
                Log.i(TAG, "stopRecording: joining audioThread");
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                thread = null;
                Log.i(TAG, "stopRecording:  audioThread has joined");
            }
        }
    }

    public void toggleMute() {
        muted = !muted;
    }

    private class RecordLoop implements Runnable {

        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            audioRecord.startRecording();

            // Work array for mic reads; shortB wraps it, so the encoder sees the gained, mixed and
            // possibly muted samples, and the music path also writes into it through shortB.
            short[] audioBufferArray = new short[8000];
            short[] bufferMusicArray = new short[8000];

            ShortBuffer shortB = ShortBuffer.wrap(audioBufferArray);
            byte[] audio = new byte[2048];
            short[] audioMusic = new short[1024];
            ByteBuffer audioBf = ByteBuffer.wrap(audio);
            // Matches the 1024-short music block that the mute loop clears in the music path.
            int readSize = 1024;

            try {
                while (running) {

                    if (useMic.get()) {
                        // read returns the count of shorts read or a negative error code; error
                        // codes go to errorListener, and that block is not encoded because
                        // encoding requires shorts > 0.
                        int shorts = audioRecord.read(audioBufferArray, 0, bufferSize);
                        if (shorts < 0) {
                            if (errorListener != null)
                                errorListener.onError(shorts);
                        }
                        // apply mic gain
                        applyGain(audioBufferArray);
                        // mix mic with music
                        if (mixMusic) {
                            // The decoder fills bufferSize shorts of music, and mixInto then
                            // averages it into the mic samples in place.
                            mp3Decoder.getAudioBuf(bufferMusicArray, bufferSize);
                            mixInto(audioBufferArray, bufferMusicArray);
                        }
                        if (shorts > 0) {
                            long now = System.currentTimeMillis();
                            lastTimestamp.set(now);
                            if (muted) {
                                for (int i = 0; i < shorts; i++) {
                                    audioBufferArray[i] = 0;
                                }
                            }
                            // Timestamp in microseconds from start: a block taken 1500 ms after
                            // start gets 1,500,000.
                            encoder.encode(shortB, shorts, (lastTimestamp.get() - startTime) * 1000);
                            // Only the first encoded block flips hasStarted and notifies the
                            // listener; later blocks skip this.
                            if (!hasStarted) {
                                hasStarted = true;
                                if (statusListener != null) {
                                    statusListener.onStatus(hasStarted);
                                }
                            }
                        }
                    } else {
                        if (isMusicPlaying()) {
                            // Resets shortB's position to 0 so the put below writes from the start
                            // of audioBufferArray.
                            shortB.clear();
                            byte[] b = agoraManager.getPreProcessing().getPcmData();  // data already in little endian
                            if (b != null) {
                                // Reads exactly 1024 little-endian 16-bit samples; a byte array
                                // shorter than 2048 bytes makes get throw
                                // BufferUnderflowException, which the outer catch handles, ending
                                // the loop.
                                ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(audioMusic);
                                long now = System.currentTimeMillis();
                                shortB.put(audioMusic);
                                lastTimestamp.set(now);
                                if (muted) {
                                    // Clears the first 1024 shorts of audioBufferArray, which is
                                    // the data shortB now holds after the put.
                                    for (int i = 0; i < readSize; i++) {
                                        audioBufferArray[i] = 0;
                                    }
                                }
                                encoder.encode(shortB, 1024, (lastTimestamp.get() - startTime) * 1000);
                            }
                            if (!hasStarted) {
                                hasStarted = true;
                                if (statusListener != null) {
                                    statusListener.onStatus(hasStarted);
                                }
                            }
                        }
                    }
                }
                Log.i(TAG, " AUDIO WORKER before releasing recorder");
                // Reached only when the loop ends because running went false; an exception skips
                // this status report but still falls through to the release below.
                hasStarted = false;
                if (statusListener != null) {
                    statusListener.onStatus(hasStarted);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }

            // Stops and releases the AudioRecord only while it reports STATE_INITIALIZED.
            if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop();
                audioRecord.release();
            }
            Log.d(TAG, "audioRecord released");
            Log.d(TAG, "AudioThread Finished");
        }


    }

    /**
     * Builds the AudioRecord and decoder, takes the encoder's buffer size, sets running and
     * creates the worker thread; any failure returns false before running is set or a thread
     * exists.
     */
    public boolean start(AudioEncoder encoder) {
        audioRecord = createAudioRecord();
        mp3Decoder = new NativeMP3Decoder();
        if (audioRecord == null) {
            Log.w(TAG, "failed to create AudioRecord");
            return false;
        }

        try {
            bufferSize = encoder.getBufferSize();
        } catch (Exception ex) {
            Log.i(TAG, "failed to start audio record or get the buffer size", ex);
            return false;
        }

        running = true;

        this.thread = new Thread(new RecordLoop(), "RA: audio");
        this.encoder = encoder;
        // Reference point for every timestamp the worker produces.
        startTime = System.currentTimeMillis();
        return true;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * Scales every element of the array, not only the samples just read, by MIC_GAIN times
     * outputGain, truncating the float product to a short.
     */
    private void applyGain(short[] audio) {
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (short) (audio[i] * MIC_GAIN * outputGain);
            if (audio[i] > Short.MAX_VALUE) audio[i] = Short.MAX_VALUE;
            else if (audio[i] < Short.MIN_VALUE) audio[i] = Short.MIN_VALUE;
        }
    }

    private void setSampleRate(int rate) {
        sampleRate = rate;
    }

    /**
     * Averages each mic sample with the scaled music sample over the shorter array's length,
     * clamped to the short range; mic 1000 and music 2000 with MUSIC_GAIN 1.0 and mixVolume 0.5
     * give (1000 + 1000) / 2 = 1000.
     */
    private void mixInto(short[] inMic, short[] inMusic) {
        for (int i = 0; i < inMic.length; i++) {
            if (i >= inMusic.length) break;

            int val = (int) ((inMic[i] + inMusic[i] * MUSIC_GAIN * mixVolume) / 2.0f);

            if (val > Short.MAX_VALUE) val = Short.MAX_VALUE;
            else if (val < Short.MIN_VALUE) val = Short.MIN_VALUE;

            inMic[i] = (short) val;
        }
    }
}
