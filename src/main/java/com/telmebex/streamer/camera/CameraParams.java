package com.telmebex.streamer.camera;

/** The part of the camera picture that is streamed (crop rectangle) and how it is rotated. */
public interface CameraParams {
    int getCropX();

    int getCropY();

    int getCropWidth();

    int getCropHeight();

    int getRotation();
}
