package com.player.panoplayer;

import android.content.Context;
import android.graphics.Bitmap;

import com.player.control.YuvFrame;
import com.player.data.panoramas.PanoramaData;

import java.util.ArrayList;
import java.util.List;

/**
 * A way of showing one kind of scene media (video, sphere, cube, ...). The player enables the plugin for the
 * current scene, gives it its options and settings, then the scene data; the plugin loads the media and sets the
 * player's model.
 */
public abstract class Plugin {
    protected PanoPlayer panoplayer;
    protected Context context;
    protected PanoramaData panoramaData;
    protected boolean enabled;
    /** Whether large pictures are scaled down (to about 3K) before upload. */
    protected boolean Scale3K;
    /** Vertical segment count of the sphere mesh (0: the model's default). */
    protected int pointSizeY;
    private List<OptionValue> options = new ArrayList<OptionValue>();

    public Plugin(PanoPlayer panoplayer) {
        this.panoplayer = panoplayer;
        this.context = panoplayer.getContext();
    }

    public void SetPanoData(PanoramaData panoramaData) {
        this.panoramaData = panoramaData;
    }

    public void EnablePlugin() {
        enabled = true;
    }

    public void DisablePlugin() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Shows a picture in place of the scene's media; plugins that can, override it. */
    public void setShowImage(Bitmap bitmap) {
    }

    /** Shows a video frame in place of the scene's media; plugins that can, override it. */
    public void setShowImage(YuvFrame frame) {
    }

    public void setOptions(List<OptionValue> options) {
        this.options = options != null ? options : new ArrayList<OptionValue>();
    }

    public List<OptionValue> getOptions() {
        return options;
    }

    public void setScale3K(boolean scale3K) {
        Scale3K = scale3K;
    }

    public void setModelPointcount(int pointSizeY) {
        this.pointSizeY = pointSizeY;
    }
}
