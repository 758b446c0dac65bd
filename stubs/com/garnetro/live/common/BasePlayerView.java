// Stands in for the garnetro live player SDK's BasePlayerView (in-house SDK, not served): the base of the app's
// video player views, a View that follows its owner's lifecycle. Plain stand-in for video decoding/rendering, as the
// KSYun player's: play(url) opens the source (a file that exists, a URL that answers) off the main thread, then
// reports it prepared and started to the PlayerListener (on the main thread) and plays it by the clock, reporting
// onProgress each getProgressIntervalMs; at the end of its length (as the platform's metadata reader gives it, where it
// can) it starts over if isLoopEnabled, else reports onCompleted. A source that can't be opened is reported as
// ErrorType.MEDIA_ERROR_IO. Nothing is decoded or drawn.
package com.garnetro.live.common;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garnetro.live.common.enums.ErrorType;
import com.garnetro.live.common.listener.PlayerListener;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public abstract class BasePlayerView extends FrameLayout implements LifecycleObserver {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerListener listener;
    private String url;
    private long duration;
    private long startedAt;

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the player may seek. */
    public abstract boolean isSeekEnabled();

    /** Whether the player loops the source. */
    public abstract boolean isLoopEnabled();

    /** How often onProgress is reported, in milliseconds. */
    public abstract long getProgressIntervalMs();

    /** How many times a failed playback is retried. */
    public abstract int getRetryCount();

    public void setOnVideoPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void play(String url) {
        mainHandler.removeCallbacksAndMessages(null);
        this.url = url;
        new Thread(() -> {
            long length = open(url);
            mainHandler.post(() -> {
                PlayerListener target = listener;
                if (target == null || !url.equals(this.url)) {
                    return;
                }
                if (length < 0) {
                    target.onError(ErrorType.MEDIA_ERROR_IO);
                    return;
                }
                duration = length;
                startedAt = SystemClock.uptimeMillis();
                target.onPrepared();
                target.onStarted();
                mainHandler.postDelayed(this::progress, getProgressIntervalMs());
            });
        }).start();
    }

    /** Reports the position by the clock; at the end of a source of known length it starts over or completes. */
    private void progress() {
        PlayerListener target = listener;
        if (target == null || url == null) {
            return;
        }
        long position = SystemClock.uptimeMillis() - startedAt;
        if (duration > 0 && position >= duration && !isLoopEnabled()) {
            url = null;
            target.onCompleted();
            return;
        }
        target.onProgress(duration > 0 ? position % duration : position, duration);
        mainHandler.postDelayed(this::progress, getProgressIntervalMs());
    }

    /** The source's length in ms (0 if unknown), or -1 if it can't be opened: a missing file, a URL that fails. */
    private static long open(String url) {
        boolean web = url.startsWith("http://") || url.startsWith("https://");
        String path = url.startsWith("file:") ? Uri.parse(url).getPath() : url;
        try {
            if (web) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                int status = connection.getResponseCode();
                connection.disconnect();
                if (status >= 400) {
                    return -1;
                }
            } else if (path == null || !new File(path).isFile()) {
                return -1;
            }
        } catch (IOException e) {
            return -1;
        }
        try (MediaMetadataRetriever metadata = new MediaMetadataRetriever()) {
            if (web) {
                metadata.setDataSource(url, new HashMap<>());
            } else {
                metadata.setDataSource(path);
            }
            String length = metadata.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return length == null ? 0 : Long.parseLong(length);
        } catch (IOException | RuntimeException e) {
            return 0; // a length the platform can't read is unknown
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        url = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
