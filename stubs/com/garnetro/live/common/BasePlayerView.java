// Stands in for the garnetro live player SDK's BasePlayerView (in-house SDK, not served): the base of the app's
// video player views, a View that follows its owner's lifecycle. Plain stand-in for video decoding/rendering: the
// player's native decoder is not available here, so play(url) reports ErrorType.MEDIA_ERROR_UNSUPPORTED to the
// PlayerListener (on the main thread) and nothing is drawn.
package com.garnetro.live.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garnetro.live.common.enums.ErrorType;
import com.garnetro.live.common.listener.PlayerListener;

public abstract class BasePlayerView extends FrameLayout implements LifecycleObserver {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerListener listener;
    private String url;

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
        this.url = url;
        mainHandler.post(() -> {
            PlayerListener target = listener;
            if (target != null && this.url != null) target.onError(ErrorType.MEDIA_ERROR_UNSUPPORTED);
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        url = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
