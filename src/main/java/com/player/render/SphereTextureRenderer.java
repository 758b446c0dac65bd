/*
 * Renders a panorama bitmap on a sphere by cutting it into vertical tiles, each with its own
 * texture and its own band of sphere geometry. setPhoto2 uploads the tiles plus a whole-image
 * texture and allocates one vertex buffer slot per tile. setImage then builds the shared texture
 * coordinates and fills those slots from the image size, an optional crop rectangle and the tile
 * count, so it must run after setPhoto2 to produce any geometry. draw shows the whole-image
 * texture on a flat quad in the plane modes and the tiled sphere otherwise.
 */
package com.player.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.control.OrientationMath;
import com.player.data.panoramas.Image;
import com.player.panoplayer.ViewMode;
import com.player.util.PLImage;
import com.player.util.PLMath;
import com.player.util.TextureES;

import java.nio.FloatBuffer;
import java.text.ParseException;

import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glVertexAttribPointer;

/**
 * OpenglES球体渲染类
 */
public class SphereTextureRenderer extends GLSphereBase {

    private static float PI = (float) Math.PI;

    /**
     * Vertices in one tile's strip: two per column (top and bottom of a row), for hStep+1 columns
     * over vStep rows.
     */
    int vertexCount3;
    final int ringCount = 20;
    /**
     * Target size of one grid step, π/20; setImage rounds step counts up, so the actual steps are
     * never larger than this.
     */
    final float angleStep = PI / ringCount;
    public TextureES[] tiles;
    /**
     * Parallel to tiles: entry i holds the xyz positions for tile i. setPhoto2 allocates the array
     * and setImage fills it.
     */
    FloatBuffer[] vertexBuffers;
    int tileCount;

    @Override
    protected void applyRotation(float[] modelMatrix) {
        // A half turn about Y comes before the image's own rotations; the order of these calls
        // matters because rotations do not commute.
        Matrix.rotateM(modelMatrix, 0, 180, 0f, 1f, 0f);
        if (image != null) {
            Matrix.rotateM(modelMatrix, 0, image.rx, 1f, 0f, 0f);
            Matrix.rotateM(modelMatrix, 0, image.ry, 0f, 1f, 0f);
            Matrix.rotateM(modelMatrix, 0, image.rz, 0f, 0f, 1f);
        }
    }

    @Override
    public void setImage(Image img) {
        super.setImage(img);
        texCoords = null;

        // Without setPhoto2 there is no tile count or buffer array, so no geometry is built,
        // texCoords stays null and draw's sphere branch returns early.
        if (vertexBuffers == null) {
            return;
        }

        for (int i = 0; i < vertexBuffers.length; i++) {
            vertexBuffers[i] = null;
        }
        vertexBuffer = null;

        // The default area is the whole image; rectdata given as "x,y,w,h" in pixels replaces it,
        // and a parse failure keeps the default.
        org.opencv.core.Rect rect = new org.opencv.core.Rect(0, 0, image.width, image.height);
        if (this.image.rectdata != null && !this.image.rectdata.equals("")) {
            // 自定义
            try {
                String[] r = this.image.rectdata.split(",");
                rect = new org.opencv.core.Rect(PLMath.string2Int(r[0]),
                        PLMath.string2Int(r[1]),
                        PLMath.string2Int(r[2]),
                        PLMath.string2Int(r[3])
                );
            } catch (ParseException e) {
                // 解析失败时使用默认区域
            }
        }

            // Angular span of the whole image, enlarged when rect covers only part of it. With
            // rect equal to the full image this is 2π by π; a rect half as wide doubles the
            // horizontal span.
            float maxViewHorizontal = image.width * PI * 2f / rect.width;
            float maxViewVertical = image.height * PI / rect.height;

            float tileViewHorizontal = maxViewHorizontal / tileCount;

            // Step counts are rounded up so that no step exceeds angleStep. For example, a
            // full-image rect with two tiles gives each tile a span of π, or about 20 steps.
            int hStep = (int) Math.ceil(tileViewHorizontal / angleStep);
            int vStep = (int) Math.ceil(maxViewVertical / angleStep);

            float angleStepH = tileViewHorizontal / hStep;
            float angleStepV = maxViewVertical / vStep;

            // One more column than steps, so each row reaches the tile's far edge.
            int hStepC = hStep + 1;
            vertexCount3 = hStepC * vStep * 2;

            float[] vertices = new float[vertexCount3 * 2];

            // Rows alternate direction so the single triangle strip snakes back and forth; on
            // reversed rows tx is mirrored to match.
            boolean swap = true;
            for (int y = 0; y < vStep; y++) {
                for (int x = 0; x < hStepC; x++) {
                    // Each column writes two (s,t) pairs, 4 floats: the top vertex, then the one a
                    // row lower.
                    int i = (y * hStepC + x) * 4;

                    float ty = y * 1.0f / vStep;
                    float tx = x * 1.0f / hStep;

                    if (!swap) {
                        tx = 1.0f - tx;
                    }
                    vertices[i + 1] = ty;
                    vertices[i + 3] = ty + 1.0f / vStep;

                    vertices[i + 2] = vertices[i] = tx;
                }
                swap = !swap;
            }

            // Shared by every tile, because each tile's texture spans 0..1 of its own cropped
            // bitmap.
            texCoords = PanoModel.toFloatBuffer(vertices);

            // Latitude of the top edge: π/2 when rect.y is 0, and lower as the rect starts further
            // down.
            float maxLat = (float) (-rect.y * Math.PI / rect.height + Math.PI / 2);

            for (int i = 0; i < tileCount; i++) {
                float[] vertices2 = new float[vertexCount3 * 3];

                // Tile i starts i tile spans past the rect's longitude offset, plus π/2.
                float maxLon = (float) (rect.x * Math.PI * 2 / rect.width + maxViewHorizontal * i / tileCount + Math.PI / 2);

                swap = true;
                for (int y = 0; y < vStep; y++) {
                    for (int x = 0; x < hStepC; x++) {
                        int i2 = (y * hStepC + x) * 6;

                        // 原始的经纬度
                        float[][] s = new float[][]{new float[2], new float[2]};

                        // s holds the top and bottom points of this column as (longitude,
                        // latitude); the bottom point lies one vertical step lower.
                        s[0][1] = s[1][1] = maxLat - y * angleStepV;
                        if (swap) {
                            s[0][0] = s[1][0] = maxLon + x * angleStepH;
                        } else {
                            // Reversed rows walk backward from the tile's far edge, matching the
                            // mirrored tx.
                            s[0][0] = s[1][0] = maxLon + tileViewHorizontal - x * angleStepH;
                        }
                        s[1][1] -= angleStepV;

                        for (int k = 0; k < s.length; k++) {
                            float[] xyz = OrientationMath.anglesToVector(s[k]);
                            vertices2[i2 + 0] = xyz[0];
                            vertices2[i2 + 1] = xyz[1];
                            vertices2[i2 + 2] = xyz[2];

                            i2 += 3;
                        }
                    }
                    swap = !swap;
                }

                vertexBuffers[i] = PanoModel.toFloatBuffer(vertices2);
            }
    }

    public SphereTextureRenderer() {

    }

    // image loaded, now make texture
    @Override
    public boolean setPhoto2(Bitmap img) {
        // One tile per height-sized slice of the width, rounded up: 4096x2048 gives 2 tiles and
        // 5000x2048 gives 3.
        tileCount = (int) Math.ceil((img.getWidth() * 1.f / img.getHeight()));

        if (tiles != null) {
            for (TextureES tile : tiles) {
                tile.free();
            }
        }
        tiles = new TextureES[tileCount];
        vertexBuffers = new FloatBuffer[tileCount];

        int tile_width = img.getWidth() / tileCount;

        // Doubles from 16 until tileCount*maxSize covers the width and maxSize covers the height,
        // capped at 2048; 4096x2048 with 2 tiles reaches 2048.
        int maxSize = 16;
        while (tileCount * maxSize < img.getWidth() || maxSize < img.getHeight()) {
            if (maxSize >= 2048) {
                break;
            }
            maxSize <<= 1;
        }
        for (int i = 0; i < tileCount; i++) {
            tiles[i] = new TextureES();

            Bitmap tileBitmap = new PLImage(img).crop(tile_width * i, 0, tile_width, img.getHeight()).getBitmap();
            tiles[i].setPhoto(tileBitmap, maxSize);
        }

        // The whole-image texture is what the plane modes bind.
        if (texture == null) {
            texture = new TextureES();
        }
        aspectRatio = img.getWidth() * 1.0f / img.getHeight();

        return texture.setPhoto(img);
    }

    @Override
    protected void draw(float[] viewMatrix) {
        GLES20.glUniform1i(samplerLocation, 0);

        glEnableVertexAttribArray(positionLocation);
        glEnableVertexAttribArray(texCoordLocation);

        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

        // Plane mode draws only when updatePlaneBuffers reports that buffers are ready.
        if (viewMode.equals(ViewMode.VIEWMODE_PLANE)) {
            if (updatePlaneBuffers()) {
                if (texture != null) {
                    texture.bind();
                }
                glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 0, planeVertices);
                glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, planeTexCoords);
                glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
            }
        } else if (viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)) {
            // 平面模式
            if (updatePlaneBuffers()) {
                if (texture != null) {
                    texture.bind();
                }
            }
            glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 0, planeVertices);
            glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, planeTexCoords);
            glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        } else {
            // Still null until setImage has built the geometry.
            if (texCoords == null) {
                return;
            }
            // 球面模式
            glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, texCoords);

            for (int i = 0; i < tileCount; i++) {
                // Tiles whose bind returns false are skipped; the others reuse the shared
                // texCoords with their own positions.
                if (tiles[i].bind()) {
                    glVertexAttribPointer(positionLocation, 3, GL_FLOAT, false, 0, vertexBuffers[i]);
                    glDrawArrays(GL_TRIANGLE_STRIP, 0, vertexCount3);
                }
            }
        }
    }
}
