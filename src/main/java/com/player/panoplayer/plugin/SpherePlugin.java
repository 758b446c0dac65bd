/*
 * Shows a single-image sphere panorama and also accepts frames pushed in later as bitmaps or YUV
 * frames. SetPanoData takes the sphere model from the image data, makes it the player's mode, sets
 * its segments from pointSizeY, switches off YUV mode and queues the preview and the full image.
 * Only the full image's completion is acted on. The loader callback and both setShowImage
 * overloads post RenderTasks to the player's events list; isfirstinit makes the first pushed frame
 * also set the image size, model image and context, while later frames only replace the pixels.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.control.RenderTask;
import com.player.control.YuvFrame;
import com.player.render.GLSphereBase;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.panoplayer.ViewMode;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

public class SpherePlugin extends Plugin implements QueueImageLoadingListener {


    protected Handler handler = new Handler();
    /**
     * False until the first pushed frame; reset in SetPanoData so a new panorama repeats the
     * first-frame setup.
     */
    boolean isfirstinit = false;
    GLSphereBase model;

    public SpherePlugin(PanoPlayer panoplayer) {
        super(panoplayer);
    }

    private String getTag() {
        return SpherePlugin.class.getSimpleName();
    }

    @Override
    public void SetPanoData(PanoramaData panoramaData) {
        super.SetPanoData(panoramaData);
        isfirstinit = false;
        model = panoramaData.image.getGLSphereModel();
        panoplayer.setMode(model);
        model.setSegments(pointSizeY);
        // Still images go through the bitmap path; only the YUV overload of setShowImage turns
        // this back on.
        model.useYuv = false;
        PLImageLoaderQueue loaderQueue = new PLImageLoaderQueue(this);
        loaderQueue.addqueue(panoramaData.preview.url);
        loaderQueue.addqueue(panoramaData.image.url);
        loaderQueue.start();
    }

    public ViewMode getViewMode() {
        return model.viewMode;
    }

    @Override
    public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
        final String st = imageUri;
        getTag();

        // Preview completions fail this test and are dropped; TextUtils.isEmpty also covers a null
        // URI.
        if (!TextUtils.isEmpty(st) && imageUri.equals(this.panoramaData.image.url)) {
            panoplayer.events.add(new RenderTask() {
                @Override
                public void run() {
                    panoramaData.image.width = loadedImage.getWidth();
                    panoramaData.image.height = loadedImage.getHeight();
                    panoramaData.image.deviveFilterWithBitmap(loadedImage);


                    model.setScale(Scale3K);
                    // The returned flag is checked below: on failure the player receives the
                    // loaded notification and then the error, in that order.
                    boolean issucess = model.setPhoto2(loadedImage);
                    model.setImage(panoramaData.image);
                    model.setContext(context);

                    // panoramaData is read when the task runs, so these checks compare against
                    // whichever panorama is current at that moment.
                    if (!st.isEmpty() && st.equals(panoramaData.image.url))
                        panoplayer.notifyPanoOnLoaded();
                    if (!issucess && st.equals(panoramaData.image.url))
                        panoplayer.notifyPanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
                }
            });
        }
    }

    @Override
    public void onLoadingError(String s, View view, FailReason failReason) {
        // A failed preview is ignored; only a failed full image is reported.
        if (!s.isEmpty() && s.equals(panoramaData.image.url))
            panoplayer.notifyPanoPlayOnError(PanoPlayer.PanoPlayerErrorCode.PANO_IMAGE_LOAD_ERROR);
    }

    @Override
    public void setShowImage(final Bitmap photo) {
        getTag();
        // Frames are dropped when the bitmap is null or before SetPanoData has set the model.
        if (photo != null && model != null)
            panoplayer.events.add(new RenderTask() {
                @Override
                public void run() {
                    if (!isfirstinit) {
                        panoramaData.image.width = photo.getWidth();
                        panoramaData.image.height = photo.getHeight();
                        isfirstinit = true;
                        panoramaData.image.deviveFilterWithBitmap(photo);
                        // The first frame repeats the setup of the loaded-image path but sends no
                        // loaded notification.
                        model.setScale(Scale3K);
                        model.setPhoto2(photo);
                        model.setImage(panoramaData.image);
                        model.setContext(context);
                    } else {
                        model.setPhoto2(photo);
                    }
                    // The bitmap is recycled in both branches, so a caller must not use it after
                    // passing it in.
                    photo.recycle();

                }
            });
    }

    @Override
    public void setShowImage(final YuvFrame image) {
        getTag();
        if (image != null && model != null)
            panoplayer.events.add(new RenderTask() {
                @Override
                public void run() {
                    if (!isfirstinit) {
                        panoramaData.image.width = image.width;
                        panoramaData.image.height = image.height;
                        isfirstinit = true;
                        // The first YUV frame switches the model to YUV mode; the frame itself is
                        // not released here.
                        model.useYuv = true;
                        model.setYuvFrame(image);
                        model.setImage(panoramaData.image);
                        model.setContext(context);
                    } else {
                        model.setYuvFrame(image);
                    }
                }
            });
    }

}
