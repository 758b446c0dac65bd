package com.player.data.panoramas;

/**
 * Calibration of one fisheye lens: the lens circle in the source image (centre and radius in pixels), the lens
 * orientation in degrees and the distortion polynomial coefficients a..e.
 */
public class LenParam {
    public int dr;
    public int centerx;
    public int centery;
    public float yaw;
    public float pitch;
    public float roll;
    public float a;
    public float b;
    public float c;
    public float d;
    public float e;

    @Override
    public String toString() {
        return "LenParam{dr=" + dr + ", centerx=" + centerx + ", centery=" + centery + ", yaw=" + yaw
                + ", pitch=" + pitch + ", roll=" + roll + ", a=" + a + ", b=" + b + ", c=" + c + ", d=" + d
                + ", e=" + e + "}";
    }
}
