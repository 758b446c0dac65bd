package com.player.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * A cube panorama: six face pictures (front, back, left, right, up, down) on the inside of a cube, shown through a
 * low-resolution preview until the faces arrive. Setters are called on the GL thread (the plugin's render tasks).
 */
public class CubeModel extends PanoModel {
    private static final int FRONT = 0, BACK = 1, LEFT = 2, RIGHT = 3, UP = 4, DOWN = 5;
    private static final String VERTEX_SHADER =
            "uniform mat4 u_MVPMatrix;\n"
                    + "attribute vec4 a_Position;\n"
                    + "attribute vec2 a_TexCoordinate;\n"
                    + "varying vec2 v_TexCoordinate;\n"
                    + "void main() {\n"
                    + "  v_TexCoordinate = a_TexCoordinate;\n"
                    + "  gl_Position = u_MVPMatrix * a_Position;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "uniform sampler2D u_Texture;\n"
                    + "varying vec2 v_TexCoordinate;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(u_Texture, v_TexCoordinate);\n"
                    + "}\n";
    /** Face corners (x, y, z) seen from inside: front -z, back +z, left -x, right +x, up +y, down -y. */
    private static final float[][] FACES = {
            {-1, 1, -1, 1, 1, -1, -1, -1, -1, 1, -1, -1},
            {1, 1, 1, -1, 1, 1, 1, -1, 1, -1, -1, 1},
            {-1, 1, 1, -1, 1, -1, -1, -1, 1, -1, -1, -1},
            {1, 1, -1, 1, 1, 1, 1, -1, -1, 1, -1, 1},
            {-1, 1, 1, 1, 1, 1, -1, 1, -1, 1, 1, -1},
            {-1, -1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1},
    };
    private static final float[] FACE_TEXCOORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    private final Bitmap[] pending = new Bitmap[6];
    private final int[] faceTextures = new int[6];
    private Bitmap pendingPreview;
    private int previewTexture;
    private final FloatBuffer[] faceVertices = new FloatBuffer[6];
    private final FloatBuffer texCoords = toFloatBuffer(FACE_TEXCOORDS);

    public CubeModel() {
        for (int i = 0; i < 6; i++) {
            faceVertices[i] = toFloatBuffer(FACES[i]);
        }
        initialized = true;
    }

    public void setPreview(Bitmap bitmap) {
        pendingPreview = bitmap;
    }

    public void setFront(Bitmap bitmap) {
        pending[FRONT] = bitmap;
    }

    public void setBack(Bitmap bitmap) {
        pending[BACK] = bitmap;
    }

    public void setLeft(Bitmap bitmap) {
        pending[LEFT] = bitmap;
    }

    public void setRight(Bitmap bitmap) {
        pending[RIGHT] = bitmap;
    }

    public void setUp(Bitmap bitmap) {
        pending[UP] = bitmap;
    }

    public void setDown(Bitmap bitmap) {
        pending[DOWN] = bitmap;
    }

    @Override
    public void loadProgram(android.content.Context context) {
        int vertex = com.player.control.ShaderLoader.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = com.player.control.ShaderLoader.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        program = com.player.control.ShaderLoader.linkProgram(vertex, fragment,
                new String[]{"a_Position", "a_TexCoordinate"});
        mvpHandle = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture");
        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoordinate");
    }

    private static int upload(int texture, Bitmap bitmap) {
        if (texture == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return texture;
    }

    private void uploadPending() {
        if (pendingPreview != null && !pendingPreview.isRecycled()) {
            previewTexture = upload(previewTexture, pendingPreview);
            pendingPreview = null;
        }
        for (int i = 0; i < 6; i++) {
            if (pending[i] != null && !pending[i].isRecycled()) {
                faceTextures[i] = upload(faceTextures[i], pending[i]);
                pending[i] = null;
            }
        }
    }

    @Override
    protected void draw(float[] modelMatrix) {
        if (program == 0) {
            return;
        }
        uploadPending();
        GLES20.glUseProgram(program);
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        for (int i = 0; i < 6; i++) {
            int texture = faceTextures[i] != 0 ? faceTextures[i] : previewTexture;
            if (texture == 0) {
                continue;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 0, faceVertices[i]);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }
    }

    @Override
    public synchronized void release() {
        int[] all = new int[7];
        System.arraycopy(faceTextures, 0, all, 0, 6);
        all[6] = previewTexture;
        GLES20.glDeleteTextures(7, all, 0);
        for (int i = 0; i < 6; i++) {
            faceTextures[i] = 0;
        }
        previewTexture = 0;
    }
}
