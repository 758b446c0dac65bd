// Stands in for StatisticsData of DETU's ijkplayer fork (not served): playback statistics passed to
// IMediaPlayer.OnDetuStatisticsListener. The stand-in player decodes nothing, so it never reports any.
package tv.danmaku.ijk.media.player;

public class StatisticsData {
    public long bitrate;
    public float fps;
    public long cachedDuration;
}
