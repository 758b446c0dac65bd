// Stands in for OnCodecSelectListener of DETU's ijkplayer fork (not served): asked whether a hardware codec may be used.
package tv.danmaku.ijk.media.player;

public interface OnCodecSelectListener {
    boolean onCodecSelect(String mimeType, int profile, int level, String codecName);
}
