/*
 * Runs the circle search of one GLGetCircle instance on either an Android Bitmap or an OpenCV Mat.
 * It passes the Threshold field and the image's public_errand, logs before and after, and returns
 * the resulting CircleStruct unchanged.
 */
package com.player.util;

import android.graphics.Bitmap;

import com.player.data.panoramas.Image;
import com.player.util.structs.CircleStruct;

import org.opencv.core.Mat;

public class GLDeviceImageInfo {
    private static final String TAG = "GLDeviceImageInfo";
    /**
     * Package-visible and read on every call, so both overloads use its current value.
     */
    int Threshold = 47;
    GLGetCircle glgetcircle;

    public GLDeviceImageInfo() {
        this.glgetcircle = new GLGetCircle();
    }

    public CircleStruct getDeviceImageInfo(Bitmap bitmap, Image image) {
        DLog.d(TAG, "自动找圆----start----");
        CircleStruct findBestCircleFromImage = this.glgetcircle.findBestCircleFromImage(bitmap, image, this.Threshold, image.public_errand);
        DLog.d(TAG, "自动找圆----end----");
        return findBestCircleFromImage;
    }

    public CircleStruct getDeviceImageInfo(Mat mat, Image image) {
        DLog.d(TAG, "自动找圆----start----");
        CircleStruct findBestCircleFromImage = this.glgetcircle.findBestCircleFromImage(mat, image, this.Threshold, image.public_errand);
        DLog.d(TAG, "自动找圆----end----");
        return findBestCircleFromImage;
    }
}
