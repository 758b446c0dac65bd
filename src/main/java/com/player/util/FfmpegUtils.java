/*
 * Declares two native methods that take a video path, implemented in the detuutils library, which
 * is loaded when the class initializes.
 */
package com.player.util;

import android.graphics.Bitmap;

public class FfmpegUtils {
    public native Bitmap geVideoThumbBitmap(String videoPath);

    public native boolean getVideoThumbJpg(String videoPath, String jpgPath);

    static {
        System.loadLibrary("detuutils");
    }
}
