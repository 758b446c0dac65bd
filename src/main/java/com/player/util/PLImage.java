package com.player.util;

import android.graphics.Bitmap;

/** A bitmap being cut: crop() keeps a rectangle of it (clamped to the bitmap), getBitmap() gives the result. */
public class PLImage {
    private Bitmap bitmap;

    public PLImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public PLImage crop(int x, int y, int width, int height) {
        if (bitmap == null) {
            return this;
        }
        int left = Math.max(0, Math.min(x, bitmap.getWidth() - 1));
        int top = Math.max(0, Math.min(y, bitmap.getHeight() - 1));
        int w = Math.max(1, Math.min(width, bitmap.getWidth() - left));
        int h = Math.max(1, Math.min(height, bitmap.getHeight() - top));
        bitmap = Bitmap.createBitmap(bitmap, left, top, w, h);
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
