// Stands in for com.ksyun.media.streamer.filter.imgtex.ImgFilterBase of the KSYun streamer SDK (not served):
// base of the streamer's image filters. Video rendering is not rebuilt.
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgFilterBase {
    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }

    protected OnErrorListener onErrorListener;

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }
}
