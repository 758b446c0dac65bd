package com.valvivio.video.media.sample.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * A video view over an ijkplayer {@link IjkMediaPlayer} drawn on a TextureView (after the ijkplayer sample
 * widget): {@link #initPlayer(Context, boolean)} creates the player, {@link #setVideoPath(String, boolean)}
 * opens a video, and start/pause/resume/stopPlayback/release control it.
 */
public class IjkVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    private final TextureView textureView;
    private IjkMediaPlayer mediaPlayer;
    private Surface surface;
    private boolean startWhenPrepared;
    private boolean prepared;
    private IMediaPlayer.OnCompletionListener completionListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Creates the player; looping replays the video when it ends. */
    public void initPlayer(Context context, boolean looping) {
        release(true);
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (startWhenPrepared) {
                mediaPlayer.start();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (completionListener != null) {
                completionListener.onCompletion(mp);
            }
        });
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** Opens the video at path (a file or a URL), looping or not, and prepares it. */
    public void setVideoPath(String path, boolean looping) {
        if (mediaPlayer == null) {
            initPlayer(getContext(), looping);
        }
        mediaPlayer.setLooping(looping);
        prepared = false;
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(path));
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void start() {
        startWhenPrepared = true;
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Plays again from where it was paused. */
    public void resume() {
        start();
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    /** Releases the player without stopping it first (it is stopped already). */
    public void releaseWithoutStop() {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
    }

    /** Releases the player; clearTargetState also forgets that it should play. */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        if (clearTargetState) {
            startWhenPrepared = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
