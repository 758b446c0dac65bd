// Stands in for io.agora.rtc.mediaio.IVideoSource of the Agora RTC 2.x SDK (not served): a custom video source's
// life cycle as the engine drives it.
package io.agora.rtc.mediaio;

public interface IVideoSource {
    boolean onInitialize(IVideoFrameConsumer consumer);

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();
}
