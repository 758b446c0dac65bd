package com.player.panoplayer;

import android.graphics.Color;

/** The GL clear colour. Built from an ARGB colour with 0..255 channels; the player scales them to 0..1. */
public class PlayerClearColor {
    public float red;
    public float green;
    public float blue;
    public float alpha;

    public PlayerClearColor(int argb) {
        red = Color.red(argb);
        green = Color.green(argb);
        blue = Color.blue(argb);
        alpha = Color.alpha(argb);
    }

    public PlayerClearColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }
}
