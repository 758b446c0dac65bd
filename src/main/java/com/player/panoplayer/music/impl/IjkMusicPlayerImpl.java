/*
 * Plays one BackMusic track through IjkMediaPlayer, creating the native player lazily. The
 * constructor only stores settings. The first startBackgroundMusic creates the player and begins
 * asynchronous preparation, and onPrepared then starts playback if autoplay is set or a start was
 * requested. Stop pauses and rewinds instead of tearing down, and release frees the player so the
 * next start builds a fresh one.
 */
package com.player.panoplayer.music.impl;

import android.content.Context;
import android.net.Uri;

import com.player.data.panoramas.BackMusic;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.Type;
import com.player.util.DLog;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkMusicPlayerImpl extends AbsMusicPlayer implements
        IMediaPlayer.OnPreparedListener {
    public Context mContext;
    private BackMusic music;
    public Type musicType;
    private IjkMediaPlayer mBgMusic;
    private float mLeftVolume;
    private float mRightVolume;
    public String name;

    public boolean isLoop;
    private static final String TAG = IjkMusicPlayerImpl.class.getSimpleName();

    /**是否触发自动播放
     *
     */
    private boolean isAutoPlayCopy = false;

    /**
     * Written from the prepare callback and read in start; volatile keeps the value visible across
     * threads.
     */
    private volatile boolean mPrepared = false;

    public IjkMusicPlayerImpl(Context context, BackMusic music, String name, boolean isLoop,Type type) {
        mContext = context;
        this.music = music;
        musicType = type;
        this.name = name;
        // music must be non-null; its volume is the starting volume for both channels.
        mRightVolume = mLeftVolume = music.volume;
        this.state = PlayerState.Stop;
        this.isLoop = isLoop;
    }

    @Override
    public String getId() {
        return name;
    }

    public BackMusic getMusic() {
        return music;
    }

    @Override
    public void initPlayer() {
        Uri _uri = null;
        try {
            // The player is created only once; later calls do nothing until release sets it back
            // to null.
            if (mBgMusic == null) {

                mBgMusic = new IjkMediaPlayer();
                mBgMusic.setLooping(isLoop);

                _uri = Uri.parse(music.url);

                mBgMusic.setDataSource(mContext, _uri);
                mBgMusic.setOnPreparedListener(this);
                mBgMusic.prepareAsync();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized boolean isPlaying() {
        return state == PlayerState.Playing;
    }

    @Override
    public synchronized void onPrepared(IMediaPlayer player) {
        if (mBgMusic != null) {
            mPrepared = true;
            // Puts back the track's own volume, replacing any value set before preparation.
            setBackgroundVolume(music.volume);
            if (music.isautoplay || isAutoPlayCopy) {
                startBackgroundMusic();
                isAutoPlayCopy=false;
            } else
                stopBackgroundMusic();
        }
    }


    @Override
    public boolean pauseBackgroundMusic() {
        boolean result = false;
        if (mBgMusic != null && isPlaying()) {
            mBgMusic.pause();
            this.state = PlayerState.Pause;
            result = true;
        }
        return result;
    }

    @Override
    public void release() {
        if (mBgMusic != null) {
            // Listeners are removed first so no prepare callback arrives after the object is gone.
            mBgMusic.resetListeners();
            mBgMusic.release();
            mPrepared = false;
            this.state = PlayerState.None;
            // Clearing the reference lets the next start call initPlayer build a new player.
            mBgMusic = null;
        }
    }

    @Override
    public boolean resumeBackgroundMusic() {
        boolean result = false;
        // After a pause, start continues from the paused position.
        if (!isPlaying())
            result = startBackgroundMusic();
        return result;
    }

    @Override
    public void setBackgroundVolume(float volume) {
        mRightVolume = volume;
        mLeftVolume = volume;
        if (mBgMusic != null)
            mBgMusic.setVolume(mLeftVolume, mRightVolume);
    }

    @Override
    public boolean startBackgroundMusic() {
        boolean result = false;
        isAutoPlayCopy = true;
        // The first call only begins preparation and returns false; playback then starts from
        // onPrepared.
        initPlayer();
        if (mBgMusic != null && mPrepared && !isPlaying()) {
            mBgMusic.start();
            this.state = PlayerState.Playing;
            result = true;
            DLog.i(TAG, "startBackgroundMusic");
        }
        return result;
    }


    @Override
    public boolean stopBackgroundMusic() {
        boolean result = false;
        if (mBgMusic != null && isPlaying()) {
            // Pausing and seeking to 0 keeps the player prepared, so the next start plays from the
            // beginning without preparing again.
            mBgMusic.pause();
            mBgMusic.seekTo(0);
            this.state = PlayerState.Stop;
            result = true;
            DLog.i(TAG, "stopBackgroundMusic");
        }
        return result;
    }


}
