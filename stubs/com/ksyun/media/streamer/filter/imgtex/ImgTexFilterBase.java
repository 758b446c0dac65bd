// Stands in for com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase of the KSYun streamer SDK (not served):
// a GPU texture filter bound to the streamer's GLRender. Video rendering is not rebuilt.
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public abstract class ImgTexFilterBase extends ImgFilterBase {
    protected final GLRender glRender;

    protected ImgTexFilterBase(GLRender glRender) {
        this.glRender = glRender;
    }
}
