/*
 * Maps mono or stereo panoramas onto the sphere mesh built by the base class. setImage lets the
 * base build vertices, then buildMesh picks a texture layout from a manual cutline flag or from
 * the image's shape. It fills either texCoords for mono or leftTexCoords and rightTexCoords for
 * two eyes. draw uses viewModeName to route an eye's coordinates to attribute A or B, then falls
 * back to texCoords for mono images. One of the loadProgram methods must run first so the handles
 * draw uses are set.
 */
package com.player.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.control.ShaderLoader;
import com.player.data.panoramas.Image;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;

import java.nio.FloatBuffer;

public class GLSphereStandard extends GLSphereBase {
    private int texCoordHandleA;
    private int texCoordHandleB;
    FloatBuffer leftTexCoords;
    FloatBuffer rightTexCoords;
    private int modeHandle;
    private int eyeMode; // 1 左，2 右

    /**
     * With ismanual_cut_3d set, cutline 0 selects top-bottom stereo, 1 side-by-side and anything
     * else mono. Otherwise a square image is top-bottom, and a width within 10 of 4 * height is
     * side-by-side: 4096x1024 gives 0 and qualifies, while 4000x995 gives |3980 - 4000| = 20 and
     * is mono.
     */
    private void buildMesh(Image image) {
        if (image.ismanual_cut_3d) {
            if (image.manual_cutline_3d == 0) {
                buildStereoMeshFull(image);
            } else if (image.manual_cutline_3d == 1) {
                buildStereoMeshHalf(image);
            } else {
                buildMonoMesh(image);
            }
        }
        if (!image.ismanual_cut_3d) {
            if (image.height == image.width) {
                buildStereoMeshFull(image);
            } else if (Math.abs(image.height * 4 - image.width) <= 10) {
                buildStereoMeshHalf(image);
            } else {
                buildMonoMesh(image);
            }
        }
        DLog.w("GLSphereStandard", "初始化完成...");
    }


    /**
     * Side-by-side layout: both eyes span the full texture height. The left eye takes u in
     * 0..texturerange.x / 2 and the right eye the same range shifted by half. Four floats per
     * column (top u, v then bottom u, v) follow the base vertex order.
     */
    private void buildStereoMeshHalf(Image image) {
        float[] texCoordsA = new float[vertexCount * 2];
        float[] texCoordsB = new float[vertexCount * 2];

        boolean b = true;

        for (int i = 0; i < segmentsV; ++i) {
            for (int j = 0; j <= segmentsH; ++j) {
                int xi = (segmentsH + 1) * i + j;
                int idx = xi * 4;
                float tu;
                float tv = image.texturerange.y * i / segmentsV;
                if (b) {
                    // With texturerange.x = 1 and segmentsH = 160, column 80 of an even row gives
                    // tu = 0.5 * 80 / 160 = 0.25 for the left eye and 0.75 for the right.
                    tu =  image.texturerange.x * 0.5f * j / segmentsH;
                } else {
                    // Odd rows run right to left to match the reversed vertex order of the
                    // serpentine strip.
                    tu = image.texturerange.x * 0.5f - image.texturerange.x * 0.5f * j / segmentsH;
                }
                // 左眼
                texCoordsA[idx + 1] = tv;
                texCoordsA[idx + 3] = tv + image.texturerange.y / segmentsV;
                texCoordsA[idx + 2] = tu;
                texCoordsA[idx] = tu;
                // 右眼
                texCoordsB[idx + 1] = tv;
                texCoordsB[idx + 3] = tv + image.texturerange.y / segmentsV;
                texCoordsB[idx + 2] = tu + image.texturerange.x * 0.5f;
                texCoordsB[idx] = tu + image.texturerange.x * 0.5f;
            }
            b = !b;
        }
        leftTexCoords = toFloatBuffer(texCoordsA);
        rightTexCoords = toFloatBuffer(texCoordsB);
    }

    /**
     * Top-bottom layout: u spans the full width while v is halved, with the left eye reading the
     * upper half and the right eye the same rows shifted down by texturerange.y / 2.
     */
    private void buildStereoMeshFull(Image image) {
        float[] texCoordsA = new float[vertexCount * 2];
        float[] texCoordsB = new float[vertexCount * 2];

        boolean b = true;

        for (int i = 0; i < segmentsV; ++i) {
            for (int j = 0; j <= segmentsH; ++j) {
                int xi = (segmentsH + 1) * i + j;
                int idx = xi * 4;
                float tu;
                float tv = image.texturerange.y * 0.5f * i / segmentsV;
                if (b) {
                    tu = image.texturerange.x * j / segmentsH;
                } else {
                    tu = image.texturerange.x - image.texturerange.x * j / segmentsH;
                }
                // 左眼
                texCoordsA[idx + 1] = tv;
                texCoordsA[idx + 3] = tv + image.texturerange.y * 0.5f / segmentsV;
                texCoordsA[idx + 2] = tu;
                texCoordsA[idx] = tu;
                // 右眼
                texCoordsB[idx + 1] = tv + image.texturerange.y * 0.5f;
                texCoordsB[idx + 3] = tv + image.texturerange.y * 0.5f + image.texturerange.y * 0.5f / segmentsV;
                texCoordsB[idx + 2] = tu;
                texCoordsB[idx] = tu;
            }
            b = !b;
        }
        leftTexCoords = toFloatBuffer(texCoordsA);
        rightTexCoords = toFloatBuffer(texCoordsB);
    }

    /**
     * Covers the whole texturerange and sets only texCoords, so the stereo buffers stay null and
     * draw takes its mono path.
     */
    private void buildMonoMesh(Image image) {
        float[] texCoordsA = new float[vertexCount * 2];

        boolean b = true;

        for (int i = 0; i < segmentsV; ++i) {
            for (int j = 0; j <= segmentsH; ++j) {
                int xi = (segmentsH + 1) * i + j;
                int idx = xi * 4;
                float tu;
                float tv = image.texturerange.y * 1.0f * i / segmentsV;
                if (b) {
                    tu = image.texturerange.x  * j / segmentsH;
                } else {
                    tu = image.texturerange.x - image.texturerange.x * j / segmentsH;
                }
                texCoordsA[idx + 1] = tv;
                texCoordsA[idx + 3] = tv + image.texturerange.y / segmentsV;
                texCoordsA[idx + 2] = tu;
                texCoordsA[idx] = tu;
            }
            b = !b;
        }
        texCoords = toFloatBuffer(texCoordsA);
    }

    @Override
    public void setImage(Image image) {
        super.setImage(image);
        this.image = image;
        // Same formula as the base, so the texture arrays match the vertex count for the current
        // segment settings. All three buffers are cleared so a previous image's layout cannot be
        // drawn.
        vertexCount = (segmentsH + 1) * segmentsV * 2;
        texCoords = null;
        leftTexCoords = null;
        rightTexCoords = null;
        buildMesh(this.image);
    }


    @Override
    protected void draw(float[] modelMatrix) {
        // The texture and the left-eye modetype are set before the readiness check, so they are
        // applied even on frames that draw nothing.
        if (texture != null) {
            // 绑定纹理
            texture.bind();
        }
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);

        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
        eyeMode = 1;
        GLES20.glUniform1i(modeHandle, eyeMode);

        if(!isReady()){
            return;
        }

        // The default and left modes draw leftTexCoords through attribute A; the right mode
        // switches modetype to 2 and feeds rightTexCoords through attribute B. These branches draw
        // nothing for mono images, whose stereo buffers are null.
        if (viewModeName == "viewmodetype_defaulteye") {
            if (leftTexCoords != null) {
                // Plane view reuses the base quad: 2-float positions, with the plane texture
                // coordinates through attribute A.
                if (viewMode.equals(ViewMode.VIEWMODE_PLANE)) {
                    boolean ok = updatePlaneBuffers();
                    if (ok) {
                        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, planeVertices);
                        GLES20.glEnableVertexAttribArray(texCoordHandleA);
                        GLES20.glVertexAttribPointer(texCoordHandleA, 2, GLES20.GL_FLOAT, false, 0, planeTexCoords);
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    }
                } else {
                    GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                    GLES20.glEnableVertexAttribArray(texCoordHandleA);
                    GLES20.glVertexAttribPointer(texCoordHandleA, 2, GLES20.GL_FLOAT, false, 0, leftTexCoords);
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
                }
            }
        } else if (viewModeName == "viewmodetype_leftteye") {
            if (leftTexCoords != null) {
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                GLES20.glEnableVertexAttribArray(texCoordHandleA);
                GLES20.glVertexAttribPointer(texCoordHandleA, 2, GLES20.GL_FLOAT, false, 0, leftTexCoords);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
            }
        } else if (viewModeName == "viewmodetype_righteye") {
            if (rightTexCoords != null) {
                eyeMode = 2;
                GLES20.glUniform1i(modeHandle, eyeMode);
                GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
                GLES20.glEnableVertexAttribArray(texCoordHandleB);
                GLES20.glVertexAttribPointer(texCoordHandleB, 2, GLES20.GL_FLOAT, false, 0, rightTexCoords);
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
            }
        }

        // Mono images have only texCoords and are drawn here with vertexBuffer read as 3 floats
        // per vertex, whatever viewModeName is; stereo images have both eye buffers and skip this.
        if (texCoords != null && (leftTexCoords == null || rightTexCoords == null)) {
            GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoordHandleA);
            GLES20.glVertexAttribPointer(texCoordHandleA, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        }
    }

    /**
     * Turns the model 90 degrees about Y, then applies the image's rx, ry and rz. rotateM
     * multiplies on the right, so on the vertices rz acts first, then ry, rx and finally the
     * 90-degree turn.
     */
    @Override
    protected void applyRotation(float[] modelMatrix) {
        Matrix.rotateM(modelMatrix, 0, 90, 0, 1, 0);
        if (image != null) {
            Matrix.rotateM(modelMatrix, 0, image.rx, 1, 0, 0);
            Matrix.rotateM(modelMatrix, 0, image.ry, 0, 1, 0);
            Matrix.rotateM(modelMatrix, 0, image.rz, 0, 0, 1);
        }
    }


    /**
     * Same as loadProgram except for the video fragment shader. Attribute names are bound at link
     * time, and the lookups fill the handles draw uses; a name the linked program lacks yields -1.
     */
    @Override
    public void loadProgramAlt(Context context) {
        int vertexShader = ShaderLoader.compileShader(GLES20.GL_VERTEX_SHADER, ShaderLoader.loadVertexShaderReal3d(context));
        int fragmentShader = ShaderLoader.compileShader(GLES20.GL_FRAGMENT_SHADER, ShaderLoader.loadVideoFragmentShaderReal3d(context));
        program = ShaderLoader.linkProgram(vertexShader, fragmentShader,
                new String[]{"a_Position", "a_TexCoordinateA", "a_TexCoordinateB"});
        mvpHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture");
        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordHandleA = GLES20.glGetAttribLocation(program, "a_TexCoordinateA");
        texCoordHandleB = GLES20.glGetAttribLocation(program, "a_TexCoordinateB");
        modeHandle = GLES20.glGetUniformLocation(program, "modetype");
    }
    /**
     * Image variant, identical to loadProgramAlt apart from the fragment shader source.
     */
    @Override
    public void loadProgram(Context context) {
        int vertexShader = ShaderLoader.compileShader(GLES20.GL_VERTEX_SHADER, ShaderLoader.loadVertexShaderReal3d(context));
        int fragmentShader = ShaderLoader.compileShader(GLES20.GL_FRAGMENT_SHADER, ShaderLoader.loadFragmentShaderReal3d(context));
        program = ShaderLoader.linkProgram(vertexShader, fragmentShader,
                new String[]{"a_Position", "a_TexCoordinateA", "a_TexCoordinateB"});
        mvpHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture");
        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordHandleA = GLES20.glGetAttribLocation(program, "a_TexCoordinateA");
        texCoordHandleB = GLES20.glGetAttribLocation(program, "a_TexCoordinateB");
        modeHandle = GLES20.glGetUniformLocation(program, "modetype");
    }

}
