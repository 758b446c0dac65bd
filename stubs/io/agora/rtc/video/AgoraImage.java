// Stands in for io.agora.rtc.video.AgoraImage of the Agora RTC 2.x SDK (not served): an image placed on a
// transcoded stream. A plain value holder.
package io.agora.rtc.video;

public class AgoraImage {
    public String url;
    public int x;
    public int y;
    public int width;
    public int height;
}
