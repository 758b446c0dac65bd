package com.player.data.panoramas;

/**
 * How a scene is first shown and how far the view may move: field of view (degrees) with its limits, the start
 * look-at angles and their limits, the view mode name ("default", "fisheye", "vr", "flat", ...), gyro use and the
 * VR settings.
 */
public class ImageViewData {
    public float fov = 90f;
    public float fovmin = 30f;
    public float fovmax = 120f;
    public float defovmax = 120f;
    public float vrfov = 90f;
    public float righteye;
    public float hlookat;
    public float hlookatmin = -180f;
    public float hlookatmax = 180f;
    public float vlookat;
    public float vlookatmin = -90f;
    public float vlookatmax = 90f;
    public boolean gyroEnable;
    public String viewmode;
}
