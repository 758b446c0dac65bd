// Stands in for io.agora.extvideo.AgoraVideoSource from Agora's push-RTMP sample code (not served): hands camera
// frames to the RTC engine. The RTC engine is not rebuilt: a frame is accepted when it is well-formed and counted.
package io.agora.extvideo;

public class AgoraVideoSource {
    private long deliveredFrames;

    public boolean DeliverFrame(byte[] data, int width, int height, int cropLeft, int cropTop, int cropRight,
                                int cropBottom, int rotation, long timestamp, int format) {
        if (data == null || width <= 0 || height <= 0) {
            return false;
        }
        deliveredFrames++;
        return true;
    }

    public long getDeliveredFrames() {
        return deliveredFrames;
    }
}
