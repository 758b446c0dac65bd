package app.lib.core.live.filter.beauty;

import android.content.Context;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.util.gles.GLRender;

import io.agora.rtc.mediaio.IVideoFrameConsumer;

/**
 * The last filter of the streamer's chain: it hands the beautified camera frames to the RTC engine's custom video
 * source (PK and link-mic) while a consumer is set. It adds no effect of its own; when disabled, frames pass by.
 * The streamer's GL rendering is a stand-in here, so no frames reach it.
 */
public class BeautyFilter extends ImgTexFilterBase {
    private final Context context;
    private boolean enabled = true;
    private IVideoFrameConsumer consumer;

    public BeautyFilter(Context context, GLRender glRender) {
        super(glRender);
        this.context = context.getApplicationContext();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Where the frames go (null: nowhere).
     */
    public void setConsumer(IVideoFrameConsumer consumer) {
        this.consumer = consumer;
    }

    public void release() {
        consumer = null;
        enabled = false;
    }
}
