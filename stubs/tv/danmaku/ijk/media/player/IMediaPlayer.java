// Stands in for IMediaPlayer of DETU's fork of bilibili ijkplayer (tv.danmaku.ijk.media.player), which is not served.
// Only the members the project calls. Video decoding is not rebuilt: see IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_ERROR_UNSUPPORTED = -1010;

    void setVolume(float leftVolume, float rightVolume);

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    long getDuration();

    long getCurrentPosition();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    /** DETU fork: reports the play percent and the buffered percent. */
    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent, int bufferedPercent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    /** DETU fork: playback statistics. */
    interface OnDetuStatisticsListener {
        void onStatisticsDataChanged(IMediaPlayer mp, StatisticsData data);
    }
}
