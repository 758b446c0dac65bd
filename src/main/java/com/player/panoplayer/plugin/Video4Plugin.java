/*
 * Drives a sphere model textured from four video planes. SetPanoData stores the data, takes the
 * sphere model, makes it the player's mode and clears the first-draw flag. Pause, seek, start and
 * stop fan out to each non-null plane, while position, duration and buffering queries read plane 0
 * alone and return 0 when it is absent. startdraw and enddraw bracket a frame: startdraw renders
 * all four planes with the external OES texture target enabled, but only once every plane exists
 * and has a first frame, and it reports loaded to the player the first time; enddraw disables that
 * target.
 */
package com.player.panoplayer.plugin;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.player.control.IjkMediaPlayerPlane;
import com.player.render.GLSphereBase;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;

public class Video4Plugin extends Plugin {

    private static final String TAG = "PanoPalyer Video4Plugin";
    public int[] textureNames = new int[4];
    private GLSphereBase model;
    private IjkMediaPlayerPlane mpPlane0;
    private IjkMediaPlayerPlane mpPlane1;
    private IjkMediaPlayerPlane mpPlane2;
    private IjkMediaPlayerPlane mpPlane3;
    PanoramaData mpanoData;
    /**
     * Guards the one-time loaded notification; reset in SetPanoData.
     */
    private boolean isfirst = false;


    public Video4Plugin(PanoPlayer panoplayer) {
        super(panoplayer);
    }

    @Override
    public void DisablePlugin() {
        super.DisablePlugin();
        release();
    }

    @Override
    public void EnablePlugin() {
        super.EnablePlugin();
    }

    @Override
    public synchronized void SetPanoData(PanoramaData panoramaData) {
        super.SetPanoData(panoramaData);
        mpanoData = panoramaData;
        model = panoramaData.image.getGLSphereModel();
        panoplayer.setMode(model);
        isfirst = false;
    }

    public void release() {
    }

    public synchronized void enddraw() {
        GLES20.glDisable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public int getBufferingTime() {
        // Plane 0 serves as the reference for all four planes' position and buffering queries.
        if (mpPlane0 != null)
            return mpPlane0.getBufferedPosition();
        return 0;
    }

    public int getCurPosition() {
        if (mpPlane0 != null)
            return mpPlane0.getCurrentPosition();
        return 0;
    }

    public int getDuration() {
        if (mpPlane0 != null)
            return mpPlane0.getDuration();
        return 0;
    }

    public int getreadBufferingPercent() {
        if (mpPlane0 != null)
            return mpPlane0.getBufferPercent();
        return 0;
    }

    public void pause() {
        if (mpPlane0 != null) mpPlane0.pause();
        if (mpPlane1 != null) mpPlane1.pause();
        if (mpPlane2 != null) mpPlane2.pause();
        if (mpPlane3 != null) mpPlane3.pause();
    }

    /**
     * The same progress value goes to all four planes to keep them aligned.
     */
    public void seekTo(int progress) {
        if (mpPlane0 != null)
            mpPlane0.seekTo(progress);
        if (mpPlane1 != null)
            mpPlane1.seekTo(progress);
        if (mpPlane2 != null)
            mpPlane2.seekTo(progress);
        if (mpPlane3 != null)
            mpPlane3.seekTo(progress);
    }

    public void start() {
        if (mpPlane0 != null) mpPlane0.start();
        if (mpPlane1 != null) mpPlane1.start();
        if (mpPlane2 != null) mpPlane2.start();
        if (mpPlane3 != null) mpPlane3.start();
    }

    public synchronized void startdraw() {
        // If any plane is missing or lacks a first frame, nothing is drawn and the OES target is
        // not enabled.
        if (mpPlane0 != null && mpPlane1 != null && mpPlane2 != null && mpPlane3 != null && mpPlane0.hasFirstFrame() && mpPlane1.hasFirstFrame() && mpPlane2.hasFirstFrame() && mpPlane3.hasFirstFrame())
            if (model != null) {
                model.setImage(panoramaData.image);
                model.setContext(context);
                // Enabled before the four renderFrame calls; enddraw disables it again.
                GLES20.glEnable(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                mpPlane0.renderFrame();
                mpPlane1.renderFrame();
                mpPlane2.renderFrame();
                mpPlane3.renderFrame();
                // Without a listener, isfirst stays false and this check repeats every frame until
                // one is set.
                if (panoplayer.getListener() != null && !isfirst) {
                    isfirst = true;
                    panoplayer.notifyPanoOnLoaded();
                }

            }
    }

    public void stop() {
        if (mpPlane0 != null) mpPlane0.stop();
        if (mpPlane1 != null) mpPlane1.stop();
        if (mpPlane2 != null) mpPlane2.stop();
        if (mpPlane3 != null) mpPlane3.stop();
    }

}
