// Stands in for IjkMediaPlayer of DETU's fork of bilibili ijkplayer (not served; its libijkplayer/libijksdl native
// libraries can't load here). Video decoding is not rebuilt: this plain stand-in keeps the player's state and
// options and, when asked to prepare, reports through OnErrorListener that no decoder is available.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** SDL four-character code "RV32". */
    public static final int SDL_FCC_RV32 = 0x32335652;

    /** Whether the device decodes video in hardware (DETU fork). Nothing decodes here. */
    public static boolean videohardcodecs = false;

    private static OnCodecSelectListener codecSelectListener;
    private static int logLevel;

    private final Map<String, Object> options = new HashMap<>();
    private Uri dataSource;
    private Surface surface;
    private boolean looping;
    private boolean playing;
    private boolean released;
    private float leftVolume = 1f, rightVolume = 1f;
    private long position;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnDetuStatisticsListener onDetuStatisticsListener;

    public static void loadLibrariesOnce(Object libLoader) {
        // the native libraries are the seam: nothing to load
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
        logLevel = level;
    }

    public static void setOnCodecSelectListener(OnCodecSelectListener listener) {
        codecSelectListener = listener;
    }

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IllegalArgumentException("uri is null");
        }
        dataSource = uri;
    }

    public void setDataSource(String path) throws IOException {
        setDataSource(null, Uri.parse(path));
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setWakeMode(Context context, int mode) {
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /** No decoder is available here: the preparation fails with MEDIA_ERROR_UNSUPPORTED. */
    public void prepareAsync() throws IllegalStateException {
        if (released) {
            throw new IllegalStateException("released");
        }
        if (dataSource == null) {
            throw new IllegalStateException("no data source");
        }
        final OnErrorListener listener = onErrorListener;
        if (listener == null) {
            return;
        }
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    listener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_UNSUPPORTED);
                }
            }
        };
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(report);
    }

    public void start() throws IllegalStateException {
        playing = false; // nothing was prepared, so nothing plays
    }

    public void pause() throws IllegalStateException {
        playing = false;
    }

    public void stop() throws IllegalStateException {
        playing = false;
    }

    public void seekTo(long msec) throws IllegalStateException {
        position = msec;
        if (onSeekCompleteListener != null) {
            onSeekCompleteListener.onSeekComplete(this);
        }
    }

    public void reset() {
        playing = false;
        dataSource = null;
        position = 0;
        options.clear();
    }

    public void release() {
        playing = false;
        released = true;
        surface = null;
    }

    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onDetuStatisticsListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return position;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    /** The stream metadata; nothing was opened, so there is none. */
    public Bundle getMediaMeta() {
        return null;
    }

    /** DETU fork: copies the current video frame into the bitmap. No frame is ever decoded here. */
    public boolean getCurrentFrame(Bitmap bitmap) {
        return false;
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

    public void setOnDetuStatisticsListener(OnDetuStatisticsListener listener) {
        onDetuStatisticsListener = listener;
    }
}
