// Stands in for com.ksyun.media.player.KSYMediaPlayer of the KSYun player SDK (not served; its native decoder
// libraries can't load here). Video decoding is not rebuilt: this plain stand-in keeps the player's settings and
// state; a data source opens at once, starts (as the SDK's does by default) and tells OnPreparedListener, and plays by
// the clock (its position moves while it plays, a seek moves it), but nothing is fetched, decoded or drawn.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE, KSY_DECODE_MODE_HARDWARE, KSY_DECODE_MODE_AUTO
    }

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_FAST, KSY_RELOAD_MODE_ACCURATE
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(context);
        }
    }

    private final Context context;
    private String dataSource;
    private Surface surface;
    private SurfaceHolder display;
    private boolean looping;
    private boolean playing;
    private boolean released;
    private boolean screenOnWhilePlaying;
    private KSYDecodeMode decodeMode = KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE;
    private float bufferTimeMax;
    private int bufferSize;
    private int prepareTimeout, readTimeout;
    private int videoScalingMode;
    private long position;
    private long playingSince;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    KSYMediaPlayer(Context context) {
        this.context = context;
    }

    public void setDataSource(String path) throws IOException {
        if (released) {
            throw new IllegalStateException("released");
        }
        if (path == null || path.isEmpty()) {
            throw new IOException("empty data source");
        }
        dataSource = path;
    }

    public String getDataSource() {
        return dataSource;
    }

    /** Opens the data source: OnPreparedListener is told on the caller's looper (nothing is fetched). */
    public void prepareAsync() {
        if (released) {
            throw new IllegalStateException("released");
        }
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        reportPrepared();
    }

    /** Re-opens the given url (or the current one), as prepareAsync does. */
    public void reload(String url, boolean flushBuffer, KSYReloadMode mode) {
        if (released) {
            return;
        }
        if (url != null && !url.isEmpty()) {
            dataSource = url;
        }
        position = 0;
        reportPrepared();
    }

    /** A prepared source starts at once, as the SDK plays it by default; then the listener is told (it may pause). */
    private void reportPrepared() {
        final OnPreparedListener listener = onPreparedListener;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(new Runnable() {
            @Override
            public void run() {
                if (!released && dataSource != null) {
                    start();
                    if (listener != null) {
                        listener.onPrepared(KSYMediaPlayer.this);
                    }
                }
            }
        });
    }

    public void start() {
        if (!playing && dataSource != null) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stop() {
        pause();
    }

    public void reset() {
        playing = false;
        dataSource = null;
        position = 0;
    }

    public void release() {
        playing = false;
        released = true;
        surface = null;
        display = null;
    }

    public void seekTo(long msec) {
        seekTo(msec, false);
    }

    public void seekTo(long msec, boolean accurate) {
        position = Math.max(0, msec);
        playingSince = SystemClock.uptimeMillis();
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - playingSince : position;
    }

    public long getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    public void setDecodeMode(KSYDecodeMode mode) {
        decodeMode = mode;
    }

    public KSYDecodeMode getDecodeMode() {
        return decodeMode;
    }

    public void setBufferTimeMax(float seconds) {
        bufferTimeMax = seconds;
    }

    public void setBufferSize(int sizeMb) {
        bufferSize = sizeMb;
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        this.prepareTimeout = prepareTimeout;
        this.readTimeout = readTimeout;
    }

    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    public void setVolume(float left, float right) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
