/*
 * Rocks a view back and forth around its center by up to 20 degrees, once per animation cycle.
 */
package com.valvivio.video.live.pk;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WobbleAnimation extends Animation {

    private int width;
    private int height;
    private static WobbleAnimation instance;

    /**
     * Lazily creates a single shared instance, so every caller gets the same object and the same
     * settings.
     */
    public static WobbleAnimation create() {
        if (instance == null) {
            instance = new WobbleAnimation();
        }
        return instance;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // The angle is sin(2πt)·20: 0 at t 0, +20 at 0.25, −20 at 0.75 and 0 again at the end. The
        // pivot is the size saved in initialize.
        matrix.setRotate((float) (Math.sin(interpolatedTime * Math.PI * 2) * 20), width / 2, height / 2);
        super.applyTransformation(interpolatedTime, t);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        this.width = width;
        this.height = height;
        super.initialize(width, height, parentWidth, parentHeight);
    }
}
