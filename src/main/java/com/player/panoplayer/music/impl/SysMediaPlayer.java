/*
 * Plays one BackMusic track through the platform MediaPlayer, which the constructor creates and
 * starts preparing asynchronously. Playback begins in onPrepared when the track is autoplay or a
 * start was requested earlier. Otherwise startBackgroundMusic starts a prepared player directly.
 * The state field follows start, pause, stop, completion and release. Stop pauses and rewinds, and
 * release frees the player for good.
 */
package com.player.panoplayer.music.impl;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.player.data.panoramas.BackMusic;
import com.player.panoplayer.music.AbsMusicPlayer;
import com.player.panoplayer.music.Type;
import com.player.util.DLog;

public class SysMediaPlayer extends AbsMusicPlayer implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    public Context mContext;
    private BackMusic music;
    public Type musicType;
    private float mLeftVolume;
    private float mRightVolume;
    public MediaPlayer mediaPlayer;

    public boolean isLoop;

    public String name;

    /**
     * Set by every start request so a start made before preparation finishes is carried out in
     * onPrepared.
     */
    private boolean isAutoPlayCopy = false;

    private boolean isPrepared = false;

    private static final String TAG = "SysMediaPlayer";

    public SysMediaPlayer(Context context, BackMusic music, String name, boolean isLoop, Type type) {
        mContext = context;
        this.music = music;
        musicType = type;
        this.name = name;
        mRightVolume = mLeftVolume = this.music.volume;
        state = PlayerState.Stop;
        this.isLoop = isLoop;
        initPlayer();
    }

    @Override
    public String getId() {
        return name;
    }

    @Override
    public void initPlayer() {
        try {
            // Each call builds a new MediaPlayer and clears the prepared flag until its own
            // prepare callback arrives.
            isPrepared = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(music.url);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setLooping(isLoop);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Any failure, such as a bad URL, is only logged, and the player stays unprepared.
            DLog.e(TAG, e);
        }
    }

    public synchronized boolean isPlaying() {
        return state == PlayerState.Playing;
    }


    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With looping enabled, MediaPlayer does not report completion, so this runs only for
        // non-looping tracks.
        state = PlayerState.Stop;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        DLog.e(TAG, "onError() :what-->" + what + "\textra-->" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            isPrepared = true;
            // Puts back the track's own volume, replacing any value set before preparation.
            setBackgroundVolume(music.volume);
            if (music.isautoplay || isAutoPlayCopy) {
                mp.start();
                isAutoPlayCopy = false;
                state = PlayerState.Playing;
            } else {
                state = PlayerState.Stop;
            }
        }
    }


    @Override
    public boolean pauseBackgroundMusic() {
        boolean result = false;
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.pause();
            state = PlayerState.Pause;
            result = true;
        }
        return result;
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            // After this the reference is null, so later start, pause and stop calls return false
            // until initPlayer runs again.
            mediaPlayer.stop();
            mediaPlayer.release();
            state = PlayerState.None;
            mediaPlayer = null;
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
        if (mediaPlayer != null)
            mediaPlayer.setVolume(mLeftVolume, mRightVolume);
    }

    @Override
    public boolean startBackgroundMusic() {
        boolean result = false;
        isAutoPlayCopy = true;
        // Returns false while still preparing; the flag set just above makes onPrepared start
        // playback instead.
        if (mediaPlayer != null && !isPlaying() && isPrepared) {
            mediaPlayer.start();
            state = PlayerState.Playing;
            result = true;
            DLog.i(TAG, "startBackgroundMusic");
        }
        return result;
    }


    @Override
    public boolean stopBackgroundMusic() {
        boolean result = false;
        if (mediaPlayer != null && isPlaying()) {
            mediaPlayer.pause();
            // Pausing and seeking to 0 keeps the player prepared, so the next start plays from the
            // beginning.
            mediaPlayer.seekTo(0);
            state = PlayerState.Stop;
            result = true;
            DLog.i(TAG, "stopBackgroundMusic");
        }
        return result;
    }
}
