/*
 * Builds and draws the mesh a panorama texture is mapped onto, shaped by the inherited viewMode.
 * setImage must run first. It fills vertexBuffer, and frontVertexBuffer for the front/back mode,
 * with serpentine triangle-strip rows laid out either as a flat 2D grid or as points on a unit
 * sphere. texCoords are not built here; a subclass fills them in the same vertex order. Textures
 * come in through setPhoto2 or setYuvFrame into one TextureES created on first use. draw binds
 * that texture, sets uniforms and issues the draw call for the current mode.
 */
package com.player.render;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.control.OrientationMath;
import com.player.control.YuvFrame;
import com.player.data.panoramas.Image;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;
import com.player.util.TextureES;

import java.nio.FloatBuffer;

public abstract class GLSphereBase extends PanoModel {
    private static final String TAG = GLSphereBase.class.getSimpleName();
    /**
     * Passed to glUniformMatrix3fv with transpose false, so GL reads it column-major: each row of
     * three literals here is one column of the shader's 3x3 matrix.
     */
    static float[] yuvToRgbMatrix = new float[]{
            1.164f, 1.164f, 1.164f,
            0f, -.213f, 2.112f,
            1.793f, -.533f, 0f};
    FloatBuffer texCoords;
    FloatBuffer vertexBuffer;
    FloatBuffer frontVertexBuffer;
    FloatBuffer texCoordsAlt;
    public TextureES texture;
    FloatBuffer planeVertices;
    FloatBuffer planeTexCoords;
    public boolean useYuv = false;
    int vertexCount;
    int frontBackVertexCount;
    /**
     * Mesh resolution is segmentsV rows top to bottom and segmentsH = 2 * segmentsV columns
     * around, each step being stepAngle = PI / segmentsV. With 80 rows a step is 2.25 degrees, and
     * setSegments updates all three together.
     */
    int segmentsV = 80;
    int segmentsH = segmentsV * 2;
    float stepAngle = (float) Math.PI / segmentsV;

    /**
     * -1 means no image size is known yet; updatePlaneBuffers builds no plane until setAspectRatio
     * or setPhoto2 replaces it.
     */
    float aspectRatio = -1;

    //是否准备好了
    protected boolean ready = false;

    ViewMode currentViewMode = viewMode;
    boolean scale = false;
    private float scaleX = 1f, scaleY = 1f;
    public float offsetX=0,offsetY=0,offsetZ=0;
    public float zoom=0;

    /**
     * Fits a 2:1 rectangle into the viewport in normalized coordinates, leaving the limiting axis
     * at 1. For 1000x400, 500 is not below 400, so scaleY = 1 and scaleX = 800 / 1000 = 0.8; for
     * 1000x800, scaleX = 1 and scaleY = 500 / 800 = 0.625.
     */
    private void computeScale() {
        int width = viewportWidth;
        int height = viewportHeight;
        if ((width / 2.0f) < height) { // width limits
            scaleX = 1;
            scaleY = (width * 0.5f) / height;

        } else { // height limits
            scaleY = 1;
            scaleX = (height * 2.0f) / width;
        }
    }

    @Override
    public void setImage(Image image) {
        super.setImage(image);
        DLog.w(TAG, "初始化开始...");
        // Each row is a strip of segmentsH + 1 columns with two vertices per column (its top and
        // bottom edge), so 80 rows give 161 * 80 * 2 = 25760 vertices.
        vertexCount = (segmentsH + 1) * segmentsV * 2;
        vertexBuffer = null;
        if (viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)) {
            float[] vertices = new float[vertexCount * 2];

            computeScale(); // determine if image height or image width limits, or both
            float bottom = 2 * scaleY / (float) segmentsV;
            float right = 2 * scaleX / (float) segmentsH;

            boolean b = true;

            for (int i = 0; i < segmentsV; ++i) {
                for (int j = 0; j <= segmentsH; ++j) {
                    float[] pts = new float[4];
                    pts[1] = scaleY - i * bottom;
                    pts[3] = scaleY - (i + 1) * bottom;
                    // Rows alternate direction, left to right then right to left, so the whole
                    // grid draws as one continuous GL_TRIANGLE_STRIP without a restart per row.
                    if (b) {
                        pts[0] = j * right - scaleX;
                        pts[2] = pts[0];
                    } else {
                        pts[0] = (segmentsH - j) * right - scaleX;
                        pts[2] = pts[0];
                    }
                    int ptsIndex = (i * (segmentsH + 1) + j) * 4;
                    for (int k = 0; k < pts.length; ++k) {
                        vertices[ptsIndex + k] = pts[k];
                    }
                }
                b = !b;
            }
            vertexBuffer = toFloatBuffer(vertices);
        }else if(viewMode.equals(ViewMode.VIEWMODE_FRONTBACK)){
            //前上摄像头
            frontBackVertexCount = (segmentsH + 1) * ((segmentsV + 1) / 2) * 2 ;
            float[] frontVertices = new float[frontBackVertexCount*2];
            float bottom = 2.0f/segmentsV;
            float right = 2.0f/segmentsH;
            boolean b = true;
            // The front half takes the lower rows, y = 0 down to -1; ptsIndex subtracts the start
            // row so the array fills from index 0.
            for (int i = (int)(segmentsV * 0.5f); i < segmentsV; ++i) {
                for (int j = 0; j <= segmentsH; ++j) {
                    float[] pts = new float[4];
                    pts[1] = 1.0f - i * bottom;
                    pts[3] = 1.0f - (i + 1) * bottom;
                    if (b) {
                        pts[0] = j * right - 1.0f;
                        pts[2] = pts[0];
                    }else {
                        pts[0] = (segmentsH - j) * right - 1.0f;
                        pts[2] = pts[0];
                    }
                    int ptsIndex = ((i-(int)(segmentsV * 0.5f)) * (segmentsH + 1) + j) * 4;
                    for (int k = 0; k < pts.length; ++k){
                        frontVertices[ptsIndex + k] = pts[k];
                    }
                }
                b=!b;
            }
            frontVertexBuffer = toFloatBuffer(frontVertices);

            //后上摄像头
            float[] backVertices = new float[frontBackVertexCount*2];
            b = true;
            // The back half takes the upper rows, y = 1 down to 0, and is stored in vertexBuffer.
            // draw issues no call for this mode.
            for (int i = 0; i < segmentsV * 0.5f; ++i) {
                for (int j = 0; j <= segmentsH; ++j) {
                    float[] pts = new float[4];
                    pts[1] = 1.0f - i * bottom;
                    pts[3] = 1.0f - (i + 1) * bottom;
                    if (b) {
                        pts[0] = j * right - 1.0f;
                        pts[2] = pts[0];
                    }else {
                        pts[0] = (segmentsH - j) * right - 1.0f;
                        pts[2] = pts[0];
                    }
                    int ptsIndex = (i * (segmentsH + 1) + j) * 4;
                    for (int k = 0; k < pts.length; ++k){
                        backVertices[ptsIndex + k] = pts[k];
                    }
                }
                b=!b;
            }

            vertexBuffer = toFloatBuffer(backVertices);
        } else {
            float[] vertices = new float[vertexCount * 3];
            boolean b = true;
            for (int i = 0; i < segmentsV; ++i) {//height
                // Altitude starts at PI / 2 and drops one stepAngle per row; each column pairs a
                // point at this altitude with one a step lower.
                float altitude = (float) (Math.PI * 0.5f) - i * stepAngle;
                for (int j = 0; j <= segmentsH; ++j) {
                    float[][] pts = new float[2][2];
                    float azimuth;
                    if (b) {
                        azimuth = j * stepAngle;
                    } else {
                        // Azimuth spans 0 to 2 * PI because segmentsH * stepAngle = 2 * PI; odd
                        // rows run it backwards to keep the strip serpentine.
                        azimuth = (float) (Math.PI * 2 - j * stepAngle);
                    }
                    pts[0][1] = altitude;
                    pts[1][1] = altitude - stepAngle;
                    pts[0][0] = pts[1][0] = azimuth;
                    // convert both sets of azimuth/altitude points to vectors along camera axes
                    int ptsIndex = ((segmentsV * 2 + 1) * i + j) * 6;
                    for (int k = 0; k < pts.length; ++k) {
                        float[] v = OrientationMath.anglesToVector(pts[k]);
                        vertices[ptsIndex] = v[0];
                        vertices[ptsIndex + 1] = v[1];
                        vertices[ptsIndex + 2] = v[2];
                        ptsIndex += 3;
                    }
                }
                b = !b;
            }
            vertexBuffer = toFloatBuffer(vertices);
        }
        initialized = true;
        DLog.w(TAG, "初始化中...");
    }

    @Override
    public void setAspectRatio(float ratio) {
        this.aspectRatio = ratio;
    }

    /**
     * Builds a quad that shows the image undistorted: the limiting axis spans -1..1 and the other
     * shrinks. With a 400x800 viewport and ratio 1, 400 < 800, so right = 1 and bottom = 0.5. With
     * 1000x500 and ratio 4/3, right = (4/3) * 500 / 1000 = 0.667.
     */
    public boolean updatePlaneBuffers() {
        lookY = 0; // disable vertical pan on plane view
        if (aspectRatio == -1) {
            // no image loaded yet
            return false;
        }
        float right;
        float bottom;
        int w = viewportWidth;
        int h = viewportHeight;
        if (w / aspectRatio < h) { // width limits, height cropped
            right = 1f;
            bottom = 1f / aspectRatio * w / h;
        } else { // height limits, width cropped
            bottom = 1f;
            right = aspectRatio * h / w;
        }

        // plane image is aspect-adjusted so there is no distortion, no rotation
        float[] planeVerticesData = {
                -right, bottom, // top left
                right, bottom, // top right
                -right, -bottom, // bottom left
                right, -bottom  // bottom right
        };
        // Texture coordinates stop at image.texturerange, so only that part of the texture is
        // sampled.
        PointF tr = image.texturerange;
        float[] planeTexCoordsData = {
                0.0f, 0.0f, // top left
                tr.x, 0.0f, // top right
                0.0f, tr.y, // bottom left
                tr.x, tr.y, // bottom right
        };

        planeVertices = toFloatBuffer(planeVerticesData);
        planeTexCoords = toFloatBuffer(planeTexCoordsData);
        return true;
    }

    public void setScale(boolean enable) {
        scale = enable;
    }

    /**
     * Non-positive values are ignored. Buffers are rebuilt only by setImage, so a change shows
     * after the next setImage call.
     */
    public void setSegments(int segments) {
        if (segments > 0) {
            segmentsV = segments;
            segmentsH = segmentsV * 2;
            stepAngle = (float) Math.PI / segmentsV;
        }
    }

    /**
     * The texture object is created even if the bitmap is then rejected. On success aspectRatio
     * follows the bitmap (4096x2048 gives 2), and TextureES.setPhoto's result is returned.
     */
    public boolean setPhoto2(Bitmap img) {
        if (texture == null) {
            texture = new TextureES();
        }
        if (img == null || img.isRecycled()) {
            DLog.w(TAG, "img == null || img.isRecycled()");
            return false;
        }
        texture.scale = scale;
        aspectRatio = ((float) img.getWidth() / (float) img.getHeight());
        return texture.setPhoto(img);
    }

    public void setYuvFrame(YuvFrame frame) {
        if (texture == null) {
            texture = new TextureES();
        }
        texture.setYUVTexture(frame);
    }

    /**
     * Calls free on the texture but keeps the reference, so later setPhoto2 or setYuvFrame calls
     * reuse the same object.
     */
    @Override
    public synchronized void release() {
        if (texture != null) {
            texture.free();
        }
    }

    /**
     * In YUV mode, units 0 to 2 receive the three texture planes plus the conversion matrix;
     * otherwise the single texture is bound. In both cases textureHandle points at unit 0.
     */
    @Override
    protected void draw(float[] modelMatrix) {
        if (useYuv) {
            if (texture != null) {
                for (int i = 0; i < 3; i++) {
                    // Set the active texture unit to texture unit i.
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                    // Bind the texture to this unit.
                    texture.bind(i);
                    // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit i.
                    GLES20.glUniform1i(planeTextureHandles[i], i);
                }
            }
            GLES20.glUniformMatrix3fv(yuvMatrixHandle, 1, false, yuvToRgbMatrix, 0);
            GLES20.glUniform1f(useYuvHandle, 1.0f);
        } else {
            if (texture != null) {
                // 绑定纹理
                texture.bind();
            }
            GLES20.glUniform1f(useYuvHandle, 0.0f);
        }
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glUniform1f(lookXHandle, lookX);
        GLES20.glUniform1f(lookYHandle, lookY);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        // mvpMatrix = viewMatrix * modelMatrix, so model transforms reach the vertices first.
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);

        if (viewMode.equals(ViewMode.VIEWMODE_PLANE)) {
            currentViewMode = viewMode;
            // The quad is rebuilt every frame so viewport and aspect changes apply at once;
            // nothing is drawn while no aspect ratio is known.
            boolean ok = updatePlaneBuffers();
            if (ok) {
                GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, planeVertices);
                GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, planeTexCoords);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }
        } else if (viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)) {
            // Without subclass texture coordinates the frame draws nothing in this mode; positions
            // here are 2 floats, not the sphere's 3.
            if(texCoords==null){
                return;
            }
            GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        } else if(viewMode.equals(ViewMode.VIEWMODE_FRONTBACK)){
            //分两次调用
        } else {
            if(texCoords==null){
                return;
            }
            GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        }

    }
    public void setPhotoAt(Bitmap img, int position) {

    }
}
