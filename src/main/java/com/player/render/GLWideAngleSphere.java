/*
 * Draws a wide-angle image as a flat grid covering clip space, taking each vertex's texture
 * coordinate from a distortion model built from the image. setImage fills positionBuffer and
 * uvBuffer, and draw renders them as one triangle strip. setPhoto and release manage the texture,
 * and release shares this object's lock with the bind in draw.
 */
package com.player.render;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.data.panoramas.Image;
import com.player.panoplayer.ViewMode;
import com.player.util.DistortiondataStruct;
import com.player.util.TextureES;

import java.nio.FloatBuffer;

public class GLWideAngleSphere extends PanoModel {

    public TextureES texture;

    /**
     * 80 rows by 161 vertex columns give gridVertexCount = 161*80*2 = 25760 vertices, which is
     * 51520 floats per buffer.
     */
    final int rows = 80;
    final int cols = 160;
    int gridVertexCount;

    FloatBuffer positionBuffer;
    FloatBuffer uvBuffer;

    DistortiondataStruct distortion;

    public GLWideAngleSphere() {
        super();
    }

    @Override
    public void setImage(Image image) {
        this.image = image;
        distortion = new DistortiondataStruct(this.image);
        gridVertexCount = (cols + 1) * rows * 2;
        float[] temp = new float[gridVertexCount * 2];

        // p:两个点,r:左右翻转
        boolean r = true;
        float[] p;
        // Each row steps 2/80 in y from 1 down to -1, and x runs from -1 to 1 on even rows and
        // back on odd rows so that one strip covers the grid. For example, i=1 and j=0 give x=1
        // with y going from 0.975 to 0.95.
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j <= cols; ++j) {
                p = new float[4];
                p[1] = 1.0f - i * (2f / rows);
                p[3] = 1.0f - (i + 1) * (2f / rows);
                if (r) {
                    p[0] = p[2] = j * (2f / cols) - 1.0f;
                } else {
                    p[0] = p[2] = (cols - j) * (2f / cols) - 1.0f;
                }
                int index = (i * (cols + 1) + j) * 4;
                temp[index] = p[0];
                temp[index + 1] = p[1];
                temp[index + 2] = p[2];
                temp[index + 3] = p[3];
            }
            r = !r;
        }
        positionBuffer = toFloatBuffer(temp);


        gridVertexCount = (cols + 1) * rows * 2;
        temp = new float[gridVertexCount * 2];
        PointF point;
        r = true;
        for (int i = 0; i < rows; ++i) {
            for (int j = 0; j <= cols; ++j) {
                int index = (i * (cols + 1) + j) * 4;
                // The lookup y rises from -1 while the position y falls from 1, so the top screen
                // row samples WidegetUV at y=-1 and y=-0.975; x follows the same row reversal as
                // the positions.
                float y = i * (2f / rows) - 1.0f;
                float x = (r ? j : cols - j) * (2f / cols) - 1.0f;
                point = distortion.WidegetUV(x, y);
                temp[index] = point.x;
                temp[index + 1] = point.y;
                y = (i + 1) * (2f / rows) - 1.0f;
                point = distortion.WidegetUV(x, y);
                temp[index + 2] = point.x;
                temp[index + 3] = point.y;
            }
            r = !r;
        }

        uvBuffer = toFloatBuffer(temp);
        // Marks the model as built only after both buffers exist.
        built = true;
    }

    public void setPhoto(Bitmap bitmap) {
        // The texture is created lazily on the first photo.
        if (texture == null) {
            texture = new TextureES();
        }
        texture.setPhoto(bitmap);
    }

    @Override
    public synchronized void release() {
        if (texture != null) {
            texture.free();
        }
    }

    @Override
    protected void draw(float[] projectionMatrix) {
        // Binding happens under the same lock as release.
        if (texture != null) {
            synchronized (this) {
                texture.bind();
            }
        }
        if (uvBuffer == null) return;

        // Forces the view mode to wide angle on every draw.
        if (viewMode != ViewMode.VIEWMODEL_WIDE_ANGLE) {
            viewMode = ViewMode.VIEWMODEL_WIDE_ANGLE;
        }

        GLES20.glUniform1i(samplerLocation, 0);
        GLES20.glUniform1f(fadeLocation, fade);
        GLES20.glEnableVertexAttribArray(positionLocation); // 启用顶点坐标属性
        GLES20.glEnableVertexAttribArray(texCoordLocation); // 启用纹理坐标属性

        // mvpMatrix receives modelMatrix times projectionMatrix, in that argument order.
        Matrix.multiplyMM(mvpMatrix, 0, modelMatrix, 0, projectionMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

        // 准备绘制网格
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, uvBuffer);
        // 绘制网格
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, gridVertexCount);
    }
}
