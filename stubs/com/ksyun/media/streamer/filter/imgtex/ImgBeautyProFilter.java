// Stands in for com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter of the KSYun streamer SDK (not served):
// the beauty filter with grind/whiten/ruddy ratios. Video rendering is not rebuilt; the filter keeps its ratios,
// clamped to 0..1 as the setters take them.
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgTexFilterBase {
    private final int level;
    private float grindRatio, whitenRatio, ruddyRatio;

    public ImgBeautyProFilter(GLRender glRender, Context context, int level) {
        super(glRender);
        this.level = level;
    }

    private static float clamp(float ratio) {
        return Math.max(0f, Math.min(1f, ratio));
    }

    public void setGrindRatio(float ratio) {
        grindRatio = clamp(ratio);
    }

    public void setWhitenRatio(float ratio) {
        whitenRatio = clamp(ratio);
    }

    public void setRuddyRatio(float ratio) {
        ruddyRatio = clamp(ratio);
    }

    public float getGrindRatio() {
        return grindRatio;
    }

    public float getWhitenRatio() {
        return whitenRatio;
    }

    public float getRuddyRatio() {
        return ruddyRatio;
    }
}
