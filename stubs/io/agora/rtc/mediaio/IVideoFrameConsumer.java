// Stands in for io.agora.rtc.mediaio.IVideoFrameConsumer of the Agora RTC 2.x SDK (not served): where a custom video
// source hands its frames to the engine.
package io.agora.rtc.mediaio;

public interface IVideoFrameConsumer {
    void consumeByteArrayFrame(byte[] data, int pixelFormat, int width, int height, int rotation, long timestamp);
}
