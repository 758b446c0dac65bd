package com.player.util;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.player.control.YuvFrame;

import java.nio.ByteBuffer;

/**
 * The GL textures of a model: one RGBA texture for a photo (setPhoto), or three luminance textures for the Y, U
 * and V planes of a video frame (setYUVTexture). Must be used on the GL thread.
 */
public class TextureES {
    /** Maximum texture side; a larger photo is scaled down when scale is set. */
    private static final int MAX_SIZE = 4096;

    /** Whether a photo larger than MAX_SIZE is scaled down before upload. */
    public boolean scale;
    private int textureId;
    private final int[] planeIds = new int[3];

    private static int newTexture() {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    /** Uploads the photo as the RGBA texture. Answers false for a missing or recycled bitmap. */
    public boolean setPhoto(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        Bitmap upload = bitmap;
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale && longest > MAX_SIZE) {
            float ratio = (float) MAX_SIZE / longest;
            upload = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                    Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        }
        if (textureId == 0) {
            textureId = newTexture();
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        }
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, upload, 0);
        if (upload != bitmap) {
            upload.recycle();
        }
        return true;
    }

    /** Uploads the three planes of a YUV 4:2:0 frame. */
    public void setYUVTexture(YuvFrame frame) {
        if (frame == null) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            ByteBuffer plane = frame.planes[i];
            if (plane == null) {
                continue;
            }
            int w = i == 0 ? frame.width : (frame.width + 1) / 2;
            int h = i == 0 ? frame.height : (frame.height + 1) / 2;
            int stride = frame.rowStrides[i] > 0 ? frame.rowStrides[i] : w;
            if (planeIds[i] == 0) {
                planeIds[i] = newTexture();
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planeIds[i]);
            }
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            plane.position(0);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, stride, h, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, plane);
        }
    }

    /** Uploads the photo, scaled down so that its longest side is at most maxSize. */
    public boolean setPhoto(Bitmap bitmap, int maxSize) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize <= 0 || longest <= maxSize) {
            return setPhoto(bitmap);
        }
        float ratio = (float) maxSize / longest;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        boolean done = setPhoto(scaled);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return done;
    }

    /** Binds the photo texture to the active texture unit; answers whether there is one. */
    public boolean bind() {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        return textureId != 0;
    }

    /** Binds plane [index] (0 Y, 1 U, 2 V) to the active texture unit. */
    public void bind(int index) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, planeIds[index]);
    }

    /** Deletes the textures. */
    public void free() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        for (int i = 0; i < 3; i++) {
            if (planeIds[i] != 0) {
                GLES20.glDeleteTextures(1, new int[]{planeIds[i]}, 0);
                planeIds[i] = 0;
            }
        }
    }
}
