/*
 * Builds a 2:1 panorama from two fisheye bitmaps. Each bitmap gets an Image with one LenParam
 * centered in it, the second with yaw π, and is converted through GLProjectiveImage. The results
 * are matched in size, copied to pixel arrays and recycled. They are then merged by column: the
 * middle half comes from the first, the outer parts from the second, and a linear cross-fade
 * covers each seam near the quarter and three-quarter widths.
 */
package com.player.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;

public class GLStitchImage {
    /**
     * Linear interpolation: weight 0 gives from and 1 gives to; from 100, to 200, weight 0.25
     * gives 125.
     */
    private float blend(int from, int to, float weight) {
        float start = (float) from;
        return ((1.0f - weight) * start) + (weight * ((float) to));
    }

    private Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // RGB_565 drops alpha; the whole source is scaled into the target rectangle, and the
        // source is not recycled.
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new Canvas(createBitmap).drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, width, height), null);
        return createBitmap;
    }

    public Bitmap stitchPanoImage(Bitmap bitmap, Bitmap bitmap2) {
        long currentTimeMillis = System.currentTimeMillis();
        GLProjectiveImage gLProjectiveImage = new GLProjectiveImage();
        Image image = new Image();
        image.width = bitmap.getWidth();
        image.height = bitmap.getHeight();
        image.degree = 183.0f;
        LenParam lenParam = new LenParam();
        lenParam.centerx = image.width / 2;
        lenParam.centery = image.height / 2;
        // The radius is taken as half the bitmap height, with the center at the bitmap's middle.
        lenParam.dr = image.height / 2;
        lenParam.yaw = 0.0f;
        lenParam.pitch = 0.0f;
        lenParam.roll = 0.0f;
        image.lenParam.add(lenParam);
        Bitmap frontPano = gLProjectiveImage.convertFisheyeToPanoByRotaion(bitmap, image);
        Image image2 = new Image();
        image2.width = bitmap2.getWidth();
        image2.height = bitmap2.getHeight();
        image2.degree = image.degree;
        LenParam lenParam2 = new LenParam();
        lenParam2.centerx = image2.width / 2;
        lenParam2.centery = image2.height / 2;
        lenParam2.dr = image2.height / 2;
        // π, against 0 for the first lens.
        lenParam2.yaw = 3.1415927f;
        lenParam2.pitch = 0.0f;
        lenParam2.roll = 0.0f;
        image2.lenParam.add(lenParam2);
        Bitmap backPano = gLProjectiveImage.convertFisheyeToPanoByRotaion(bitmap2, image2);
        // Only widths are compared; the wider result is scaled to the other's full width and
        // height.
        if (frontPano.getWidth() < backPano.getWidth()) {
            backPano = resizeBitmap(backPano, frontPano.getWidth(), frontPano.getHeight());
        } else if (frontPano.getWidth() > backPano.getWidth()) {
            frontPano = resizeBitmap(frontPano, backPano.getWidth(), backPano.getHeight());
        }
        int width = frontPano.getWidth();
        // Output height is half the width, and every index below uses this width for both source
        // arrays.
        int height = width / 2;
        int[] frontPixels = new int[(frontPano.getWidth() * frontPano.getHeight())];
        frontPano.getPixels(frontPixels, 0, frontPano.getWidth(), 0, 0, frontPano.getWidth(), frontPano.getHeight());
        // Recycled as soon as the pixels are copied; these bitmaps are not touched afterwards.
        frontPano.recycle();
        int[] backPixels = new int[(backPano.getWidth() * backPano.getHeight())];
        backPano.getPixels(backPixels, 0, backPano.getWidth(), 0, 0, backPano.getWidth(), backPano.getHeight());
        backPano.recycle();
        int[] panoPixels = new int[(width * height)];
        // half-width of the blended seam band, 1.5 degrees of the panorama height
        int seamWidth = (int) (3 / 2.0f * height / 180.0f);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int quarter = width * 1 / 4;
                if (x > quarter + seamWidth && x < width * 3 / 4 - seamWidth) {
                    int index = y * width + x;
                    panoPixels[index] = frontPixels[index];
                } else {
                    int blendStart = quarter - seamWidth;
                    if (x >= blendStart) {
                        int threeQuarters = width * 3 / 4;
                        if (x <= threeQuarters + seamWidth) {
                            int offset = x - blendStart;
                            // Since height is width / 2, x > height marks the band around three
                            // quarters. There the offset counts from that band's start and the
                            // weight is reversed.
                            if (x > height) {
                                offset = x - (threeQuarters - seamWidth);
                            }
                            // Example: width 2000, height 1000, seamWidth 8. Columns 509 to 1491
                            // come from the front only. From 492 to 508 the weight rises from 0 to
                            // 1 (back to front), and from 1492 to 1508 it falls from 1 to 0.
                            float weight = offset * 1.0f / (seamWidth * 2);
                            if (x > height) {
                                weight = 1.0f - weight;
                            }
                            int index = y * width + x;
                            int red = (int) blend(Color.red(backPixels[index]), Color.red(frontPixels[index]), weight);
                            int blue = (int) blend(Color.blue(backPixels[index]), Color.blue(frontPixels[index]), weight);
                            // Color.rgb makes the pixel opaque; only red, green and blue are
                            // blended.
                            panoPixels[index] = Color.rgb(red, (int) blend(Color.green(backPixels[index]), Color.green(frontPixels[index]), weight), blue);
                            continue;
                        }
                    }
                    int index = y * width + x;
                    panoPixels[index] = backPixels[index];
                }
            }
        }
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        createBitmap.setPixels(panoPixels, 0, width, 0, 0, width, height);
        String elapsed = "end-start=" + (System.currentTimeMillis() - currentTimeMillis);
        return createBitmap;
    }
}
