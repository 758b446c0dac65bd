// Stands in for io.agora.pushrtmpvideosource.VideoPreProcessing from Agora's push-RTMP sample code (not served;
// it reads the engine's mixed video/audio through JNI). The RTC engine is not rebuilt: the video frame comes back
// as it went in, and there is no mixed PCM audio (null).
package io.agora.pushrtmpvideosource;

import java.nio.ByteBuffer;

public class VideoPreProcessing {
    public byte[] getYuvData(ByteBuffer yuv, int width, int height, int rotation, boolean mirror, float scale,
                             int flags) {
        if (yuv == null) {
            return null;
        }
        ByteBuffer copy = yuv.duplicate();
        copy.flip();
        byte[] out = new byte[copy.remaining()];
        copy.get(out);
        return out;
    }

    public byte[] getPcmData() {
        return null;
    }
}
