/*
 * Builds texture coordinates for the sphere mesh of its base class and adds a front-back mode that
 * draws the mesh twice, once per half of the texture. setImage must run before draw: it picks one
 * of three layouts by device type and view mode and fills texCoords, plus texCoordsAlt in
 * front-back mode. Each grid cell stores (u, top v) then (u, bottom v), and u runs forward on one
 * row and backward on the next. applyRotation adds the image's Euler angles to a fixed 90° turn
 * about Y.
 */
package com.player.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.data.panoramas.Image;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;

/**
 * 球面模型（含前后双画面模式）
 */

public class GLSphereStandard2 extends GLSphereBase {

    /**
     * Holds the vertex count of the half-height front-back grid, with two vertices per column for
     * each of sv rows.
     */
    int  vertexCount4;

    @Override
    public void setImage(Image image) {
        super.setImage(image);

        if (this.image.device == 101) {
            // 调整UV
            float size = segmentsV * this.image.height * 1.0f / 320.0f;
            // The array is sized from vertexCount, while the loop writes segmentsV*(segmentsH+1)*4
            // floats, so vertexCount must be at least 2*segmentsV*(segmentsH+1).
            float[] temp = new float[vertexCount * 2];

            boolean onOff = true;
            for (int i = 0; i < segmentsV; i++) {
                for (int j = 0; j <= segmentsH; j++) {
                    int index = ((segmentsH + 1) * i + j) * 4;
                    // 上下
                    temp[index + 1] = (i * 1.0f / size) + ((this.image.height - 215) * 1.0f / (2 * this.image.height));
                    temp[index + 3] = temp[index + 1] + 1.0f / size;
                    // 左右
                    float x = j * 1.0f / segmentsH;
                    if (onOff) {
                        temp[index + 2] = x;
                        temp[index] = x;
                    } else {
                        temp[index + 2] = 1 - x;
                        temp[index] = 1 - x;
                    }
                }
                onOff = !onOff;
            }

            texCoords = toFloatBuffer(temp);
        } else if (viewMode.equals(ViewMode.VIEWMODE_FRONTBACK)) {
            // Uses half as many rows and doubles the column divisor, so v still spans 0 to 1 over
            // sv rows while u spans only 0 to 0.5; an odd segmentsV rounds down. For example,
            // segmentsV=64 and segmentsH=64 give sv=32 and vertexCount4=2*32*65=4160.
            int sv = (int) (segmentsV * 0.5);
            int sh = segmentsH * 2;

            vertexCount4 = 2 * sv * (segmentsH + 1);
            float[] temp = new float[vertexCount4 * 2];

            boolean isfront = true;
            for (int i = 0; i < sv; i++) {
                for (int j = 0; j <= segmentsH; j++) {
                    int index = ((segmentsH + 1) * i + j) * 4;
                    // 上下
                    temp[index + 1] = (i * 1.0f / sv);
                    temp[index + 3] = temp[index + 1] + 1.0f / sv;
                    // 左右
                    float x = j * 1.0f / sh;
                    if (isfront) {
                        temp[index + 2] = x;
                        temp[index] = x;
                    } else {
                        // Reversed rows mirror within 0 to 0.5, so this whole set samples the left
                        // half of the texture.
                        temp[index + 2] = 0.5F - x;
                        temp[index] = 0.5F - x;
                    }
                }
                isfront = !isfront;
            }

            texCoords = toFloatBuffer(temp);

            temp = new float[vertexCount4 * 2];
            isfront = true;
            for (int i = 0; i < sv; i++) {
                for (int j = 0; j <= segmentsH; j++) {
                    int index = ((segmentsH + 1) * i + j) * 4;
                    // 上下
                    temp[index + 1] = (i * 1.0f / sv);
                    temp[index + 3] = temp[index + 1] + 1.0f / sv;
                    // 左右
                    float x = j * 1.0f / sh;
                    if (isfront) {
                        // Uses the same layout shifted into 0.5 to 1, so texCoordsAlt samples the
                        // right half.
                        temp[index + 2] = 0.5F + x;
                        temp[index] = 0.5F + x;
                    } else {
                        temp[index + 2] = 1 - x;
                        temp[index] = 1 - x;
                    }
                }
                isfront = !isfront;
            }

            texCoordsAlt = toFloatBuffer(temp);

        } else {
            float[] temp = new float[vertexCount * 2];

            boolean onOff = true;
            for (int i = 0; i < segmentsV; i++) {
                for (int j = 0; j <= segmentsH; j++) {
                    int index = ((segmentsH + 1) * i + j) * 4;
                    // 上下
                    temp[index + 1] = i * image.texturerange.y * 1.0f / segmentsV;
                    temp[index + 3] = temp[index + 1] + image.texturerange.y / segmentsV;
                    // 左右
                    float x = 0;
                    if (onOff) {
                        x = image.texturerange.x * j * 1.0f / segmentsH;
                    } else {
                        x = image.texturerange.x - image.texturerange.x * j * 1.0f / segmentsH;
                    }
                    temp[index + 2] = x;
                    temp[index] = x;
                }
                onOff = !onOff;
            }

            texCoords = toFloatBuffer(temp);
        }

        DLog.w("GLSphereStandard", "初始化完成...");
    }

    @Override
    protected void applyRotation(float[] modelMatrix) {
        // 先绕Y轴旋转90度
        Matrix.rotateM(modelMatrix, 0, 90, 0.0f, 1.0f, 0.0f); // 绕Y轴旋转
        // Matrix.rotateM multiplies on the right, so a vertex is turned about Z, then Y, then X,
        // and then by the fixed 90° about Y. With no image, only that fixed turn applies.
        if (this.image != null) {
            Matrix.rotateM(modelMatrix, 0, this.image.rx, 1f, 0f, 0f); // 绕X轴旋转
            Matrix.rotateM(modelMatrix, 0, this.image.ry, 0f, 1f, 0f); // 绕Y轴旋转
            Matrix.rotateM(modelMatrix, 0, this.image.rz, 0f, 0f, 1f); // 绕Z轴旋转
        }
    }

    @Override
    protected void draw(float[] projectionMatrix) {
        super.draw(projectionMatrix);
        if (viewMode.equals(ViewMode.VIEWMODE_FRONTBACK)) {
            // Both sets exist only when setImage ran in front-back mode; otherwise these extra
            // passes are skipped.
            if (texCoords == null) return;
            if (texCoordsAlt == null) return;

            // The first pass pairs the left-half coordinates with vertexBuffer and the second
            // pairs the right-half ones with frontVertexBuffer, each reading two position
            // components per vertex.
            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            // 绘制网格
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, frontBackVertexCount);

            GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordsAlt);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, frontVertexBuffer);
            // 绘制网格
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, frontBackVertexCount);
        }
    }
}
