// Stands in for com.ksyun.media.streamer.util.gles.GLRender of the KSYun streamer SDK (not served): the streamer's
// GL renderer, handed to filters. Rendering is not rebuilt; it only keeps the screenshot requests, which are
// answered with no bitmap because nothing is rendered.
package com.ksyun.media.streamer.util.gles;

import android.graphics.Bitmap;

public class GLRender {
    public interface ScreenShotListener {
        void onBitmapAvailable(Bitmap bitmap);
    }

    public void requestScreenShot(ScreenShotListener listener) {
        if (listener != null) {
            listener.onBitmapAvailable(null);
        }
    }
}
