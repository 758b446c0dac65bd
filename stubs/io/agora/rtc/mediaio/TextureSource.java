// Stands in for io.agora.rtc.mediaio.TextureSource of the Agora RTC 2.x SDK (not served): base of a custom video
// source. It keeps the consumer the engine gives it (mConsumer) and the pixel format, and maps the engine's
// life-cycle calls onto the onCapturer* hooks that subclasses implement.
package io.agora.rtc.mediaio;

import io.agora.rtc.gl.EglBase;

import java.lang.ref.WeakReference;

public abstract class TextureSource implements IVideoSource {
    protected final EglBase.Context mEglContext;
    protected final int mWidth;
    protected final int mHeight;
    protected int mPixelFormat = MediaIO.PixelFormat.TEXTURE_OES.intValue();
    protected WeakReference<IVideoFrameConsumer> mConsumer = new WeakReference<>(null);

    public TextureSource(EglBase.Context sharedContext, int width, int height) {
        mEglContext = sharedContext;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public final boolean onInitialize(IVideoFrameConsumer consumer) {
        mConsumer = new WeakReference<>(consumer);
        return onCapturerOpened();
    }

    @Override
    public final boolean onStart() {
        return onCapturerStarted();
    }

    @Override
    public final void onStop() {
        onCapturerStopped();
    }

    @Override
    public final void onDispose() {
        mConsumer = new WeakReference<>(null);
        onCapturerClosed();
    }

    @Override
    public int getBufferType() {
        return MediaIO.BufferType.TEXTURE.intValue();
    }

    public int getPixelFormat() {
        return mPixelFormat;
    }

    protected abstract boolean onCapturerOpened();

    protected abstract boolean onCapturerStarted();

    protected abstract void onCapturerStopped();

    protected abstract void onCapturerClosed();
}
