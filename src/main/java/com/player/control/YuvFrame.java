package com.player.control;

import java.nio.ByteBuffer;

/**
 * A simple class with YUV frame data
 */
public class YuvFrame {

    /**
     * The same index in planes, rowStrides and pixelStrides refers to the same plane.
     */
    public ByteBuffer[] planes = new ByteBuffer[3];
    public int width;
    public int height;
    public int[] rowStrides = new int[3];
    public int[] pixelStrides = new int[3];
}
