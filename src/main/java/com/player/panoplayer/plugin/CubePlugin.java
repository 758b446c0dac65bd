/*
 * Loads a cube panorama as one preview image plus six face images and hands each to the CubeModel
 * installed on the player. SetPanoData derives the six face URLs from one URL template, resets the
 * counter and queues all seven loads. Each completion is posted as a RenderTask to the player's
 * event list, where the bitmap is routed to a face by comparing its URI with the stored URLs. Once
 * seven completions are counted, the player is told the panorama has loaded. The model field is
 * only assigned in EnablePlugin, so that has to have run before these tasks execute.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.control.RenderTask;
import com.player.render.CubeModel;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.util.DLog;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

public class CubePlugin extends Plugin implements QueueImageLoadingListener {

    private static final String TAG = "CubePlugin";
    /**
     * Completions counted for the current panorama; reset in SetPanoData and incremented inside
     * the render task.
     */
    int loaded ;
    String fronturl;
    String backurl;
    String lefturl;
    String righturl;
    String upurl;
    String downurl;
    String previewpath;
    CubeModel model;

    public CubePlugin(PanoPlayer panoplayer) {
        super(panoplayer);
    }

    @Override
    public void DisablePlugin() {
        super.DisablePlugin();
    }

    @Override
    public void EnablePlugin() {
        super.EnablePlugin();
        // Reuses the player's model when it is already a CubeModel, otherwise creates one; either
        // way it becomes the player's mode.
        if (panoplayer.model instanceof CubeModel)
            model = (CubeModel) panoplayer.model;
        if (!(panoplayer.model instanceof CubeModel))
            model = new CubeModel();
        panoplayer.setMode(model);
    }

    @Override
    public void SetPanoData(PanoramaData panoramaData) {
        super.SetPanoData(panoramaData);
        loaded = 0;
        String path = this.panoramaData.image.url;
        previewpath = this.panoramaData.preview.url;
        // the image url holds a "%s" placeholder for the cube face letter
        fronturl = path.replaceAll("%s", "f");
        // replaceAll replaces every "%s", so a template "pano_%s.jpg" gives "pano_b.jpg" here; a
        // template without "%s" makes all six face URLs equal the image URL.
        backurl = path.replaceAll("%s", "b");
        lefturl = path.replaceAll("%s", "l");
        righturl = path.replaceAll("%s", "r");
        upurl = path.replaceAll("%s", "u");
        downurl = path.replaceAll("%s", "d");

        // Preview is queued first, then the faces in the order front, back, left, right, up, down.
        PLImageLoaderQueue loaderQueue = new PLImageLoaderQueue(this);
        loaderQueue.addqueue(previewpath);
        loaderQueue.addqueue(fronturl);
        loaderQueue.addqueue(backurl);
        loaderQueue.addqueue(lefturl);
        loaderQueue.addqueue(righturl);
        loaderQueue.addqueue(upurl);
        loaderQueue.addqueue(downurl);
        loaderQueue.start();
    }

    @Override
    public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
        final String st = imageUri;
        DLog.d(TAG, "imageUri loaded" + imageUri + "\n loaded index:" + loaded);
        // The model is not touched in the callback itself; the update is deferred to a RenderTask
        // on the player's events list.
        panoplayer.events.add(new RenderTask() {
            @Override
            public void run() {

                if (st != null && !st.isEmpty()) {
                    // Because this is an else-if chain, a URI equal to several stored URLs goes to
                    // the first match; setContext is only called after the preview and the front
                    // face.
                    if (st.equals(previewpath)) {
                        model.setPreview(loadedImage);
                        model.setContext(context);
                    } else if (st.equals(fronturl)) {
                        model.setFront(loadedImage);
                        model.setContext(context);
                    } else if (st.equals(backurl)) {
                        model.setBack(loadedImage);
                    } else if (st.equals(lefturl)) {
                        model.setLeft(loadedImage);
                    } else if (st.equals(righturl)) {
                        model.setRight(loadedImage);
                    } else if (st.equals(upurl)) {
                        model.setUp(loadedImage);
                    } else if (st.equals(downurl)) {
                        model.setDown(loadedImage);
                    }
                    // The count rises for any non-empty URI, even one matching no stored URL, and
                    // == 7 fires the notification only on the seventh completion.
                    loaded++;
                    // preview plus six faces
                    if (loaded == 7)  panoplayer.notifyPanoOnLoaded();
                }
            }
        });
    }

    /**
     * Failures are ignored, so a failed image keeps the count below 7 and notifyPanoOnLoaded is
     * never called for that panorama.
     */
    @Override
    public void onLoadingError(String s, View view, FailReason failReason) {

    }

}
