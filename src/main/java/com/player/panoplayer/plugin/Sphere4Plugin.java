/*
 * Loads a panorama stored as four separate images plus a preview, hands them to the sphere model
 * taken from the image data, and evens out their brightness. SetPanoData resets four per-image
 * sums, makes the model the player's mode, builds four URLs by replacing "%s" with 0 to 3 and
 * queues five loads. Each completion runs as a RenderTask: images 0 to 3 are converted to OpenCV
 * Mats whose pixel channel sums accumulate into their own totals before the bitmap is set at that
 * index. The completion of image 3 computes correction factors from the totals, configures the
 * model and notifies the player.
 */
package com.player.panoplayer.plugin;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.player.control.RenderTask;
import com.player.render.GLSphereBase;
import com.player.data.panoramas.PanoramaData;
import com.player.panoplayer.PanoPlayer;
import com.player.panoplayer.Plugin;
import com.player.util.PLImageLoaderQueue;
import com.player.util.QueueImageLoadingListener;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class Sphere4Plugin extends Plugin implements QueueImageLoadingListener {

    GLSphereBase model;
    /**
     * RGBvalue0 to RGBvalue3 hold, for images 0 to 3, the sum over all pixels of channels 0 to 2
     * divided by 65536; RGBvalue holds their mean.
     */
    double RGBvalue0 = 0;
    double RGBvalue1 = 0;
    double RGBvalue2 = 0;
    double RGBvalue3 = 0;
    double RGBvalue = 0;
    String Sphereurl0;
    String Sphereurl1;
    String Sphereurl2;
    String Sphereurl3;

    public Sphere4Plugin(PanoPlayer panoplayer) {
        super(panoplayer);
    }

    @Override
    public void SetPanoData(PanoramaData panoramaData) {
        super.SetPanoData(panoramaData);
        // Sums are cleared so a new panorama does not add onto the previous one; RGBvalue is
        // recomputed before each use.
        RGBvalue0 = RGBvalue1 = RGBvalue2 = RGBvalue3 = 0;
        model = panoramaData.image.getGLSphereModel();
        panoplayer.setMode(model);

        PLImageLoaderQueue loaderQueue = new PLImageLoaderQueue(this);
        String path = this.panoramaData.image.url;
        // For a template "pano_%s.jpg" this gives "pano_0.jpg", and likewise 1, 2 and 3 below.
        Sphereurl0 = path.replaceAll("%s", "0");
        Sphereurl1 = path.replaceAll("%s", "1");
        Sphereurl2 = path.replaceAll("%s", "2");
        Sphereurl3 = path.replaceAll("%s", "3");

        loaderQueue.addqueue(panoramaData.preview.url);
        loaderQueue.addqueue(Sphereurl0);
        loaderQueue.addqueue(Sphereurl1);
        loaderQueue.addqueue(Sphereurl2);
        loaderQueue.addqueue(Sphereurl3);
        loaderQueue.start();
    }

    @Override
    public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
        final String st = imageUri;
        panoplayer.events.add(new RenderTask() {
            @Override
            public void run() {
                if (st != null && !st.isEmpty()) {
                    if (st.equals(panoramaData.preview.url)) {
                        // The preview and image 0 both write the image size, so whichever task
                        // runs later sets it.
                        panoramaData.image.width = loadedImage.getWidth();
                        panoramaData.image.height = loadedImage.getHeight();
                    } else if (st.equals(Sphereurl0)) {
                        panoramaData.image.width = loadedImage.getWidth();
                        panoramaData.image.height = loadedImage.getHeight();
                        Mat matbitmap0 = new Mat();
                        // Utils.bitmapToMat yields a four-channel 8-bit RGBA Mat, so channels 0 to
                        // 2 are red, green and blue in 0 to 255 and alpha is left out of the sum.
                        Utils.bitmapToMat(loadedImage, matbitmap0);
                        for (int i = 0; i < matbitmap0.rows(); i++)
                            for (int j = 0; j < matbitmap0.cols(); j++) {
                                double[] vals0 = matbitmap0.get(i, j);
                                // A white pixel adds 765 / 65536, about 0.0117, so a 1000 by 1000
                                // all-white image sums to about 11673.
                                RGBvalue0 += (vals0[0] + vals0[1] + vals0[2]) / 65536.0;
                            }
                        // Frees the Mat's native memory before the bitmap is handed to the model.
                        matbitmap0.release();
                        model.setPhotoAt(loadedImage, 0);
                    } else if (st.equals(Sphereurl1)) {
                        Mat matbitmap1 = new Mat();
                        Utils.bitmapToMat(loadedImage, matbitmap1);
                        for (int i = 0; i < matbitmap1.rows(); i++)
                            for (int j = 0; j < matbitmap1.cols(); j++) {
                                double[] vals1 = matbitmap1.get(i, j);
                                RGBvalue1 += (vals1[0] + vals1[1] + vals1[2]) / 65536.0;
                            }
                        matbitmap1.release();
                        model.setPhotoAt(loadedImage, 1);
                    } else if (st.equals(Sphereurl2)) {
                        Mat matbitmap2 = new Mat();
                        Utils.bitmapToMat(loadedImage, matbitmap2);
                        for (int i = 0; i < matbitmap2.rows(); i++)
                            for (int j = 0; j < matbitmap2.cols(); j++) {
                                double[] vals2 = matbitmap2.get(i, j);
                                RGBvalue2 += (vals2[0] + vals2[1] + vals2[2]) / 65536.0;
                            }
                        matbitmap2.release();
                        model.setPhotoAt(loadedImage, 2);
                    } else if (st.equals(Sphereurl3)) {
                        Mat matbitmap3 = new Mat();
                        Utils.bitmapToMat(loadedImage, matbitmap3);
                        for (int i = 0; i < matbitmap3.rows(); i++)
                            for (int j = 0; j < matbitmap3.cols(); j++) {
                                double[] vals3 = matbitmap3.get(i, j);
                                RGBvalue3 += (vals3[0] + vals3[1] + vals3[2]) / 65536.0;
                            }
                        matbitmap3.release();
                        model.setPhotoAt(loadedImage, 3);
                    }
                    // Only the completion of image 3 runs this step, reading whatever sums exist
                    // then; a sum still at zero makes its factor infinite, or NaN when all four
                    // are zero.
                    if (!st.isEmpty() && st.equals(Sphereurl3)) {
                        panoramaData.image.deviveFilterWithBitmap(loadedImage);
                        // per-image factors that even out the brightness of the four parts
                        RGBvalue = (RGBvalue0 + RGBvalue1 + RGBvalue2 + RGBvalue3) / 4;
                        // Sums of 100, 200, 300 and 400 give a mean of 250 and factors 2.5, 1.25,
                        // about 0.833 and 0.625, so darker images get factors above 1.
                        model.offsetX = (float) (RGBvalue / RGBvalue0);
                        model.offsetY = (float) (RGBvalue / RGBvalue1);
                        model.offsetZ = (float) (RGBvalue / RGBvalue2);
                        model.zoom = (float) (RGBvalue / RGBvalue3);
                        model.setImage(panoramaData.image);
                        model.setContext(context);
                    }
                    // The loaded notification is tied to image 3 alone, whether or not images 0 to
                    // 2 have completed.
                    if (!st.isEmpty() && st.equals(Sphereurl3))
                        panoplayer.notifyPanoOnLoaded();
                }
            }
        });
    }

    /**
     * Failures are ignored; if image 3 fails, the player is never notified.
     */
    @Override
    public void onLoadingError(String s, View view, FailReason failReason) {

    }
}
