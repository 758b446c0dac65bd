/*
 * Builds texture-coordinate meshes that map a circular fisheye image onto the renderer's geometry,
 * then draws it. setImage rescales the first lens parameters to the loaded image size and wraps
 * them in a DistortiondataStruct. It then picks one of three layouts from viewMode and image
 * rotation: a flat grid sampled through sphereToImage, two half-circle meshes for front/back
 * viewing, or one full-circle ring mesh. Ring meshes step outward from the lens centre by realW
 * pixels per ring and pass each sample through toScreenPoint. draw relies on setImage having
 * filled texCoords, and texCoordsAlt for front/back.
 */
package com.player.render;

import android.graphics.PointF;
import android.opengl.Matrix;

import com.player.control.Vector3;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;
import com.player.util.DistortiondataStruct;
import com.player.util.SphereUtil;

import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glVertexAttribPointer;

/**
 * OpenglES鱼眼渲染类
 */
public class FisheyeMeshRenderer extends GLSphereBase {
    /**
     * Log tag for the warnings written by setImage.
     */
    private static final String TAG4 = "g";

    int sliceCount;
    // 转换类
    DistortiondataStruct distortion;

    Vector3 scratchVec = new Vector3();
    /**
     * Built with the base segment counts; sphereToImage calls cal_sphere_xyz on it and reads dx,
     * dy and dz back, so it holds state between those calls.
     */
    SphereUtil sphereUtil;
    /**
     * Vertex count for each of the two front/back meshes; it sizes their coordinate arrays.
     */
    int vertexCount2;
    
    public FisheyeMeshRenderer() {
        // segmentsH and segmentsV come from the base class and must already be set here, because
        // the SphereUtil grid is fixed at construction.
        sphereUtil = new SphereUtil(segmentsH, segmentsV);
    }

    /**
     * rotateM post-multiplies, so vertices get rz first, then ry, then rx, then the fixed 90° turn
     * about Y.
     */
    @Override
    protected void applyRotation(float[] modelMatrix) {
        Matrix.rotateM(modelMatrix, 0, 90, 0f, 1f, 0f);
        if (image != null) {
            Matrix.rotateM(modelMatrix, 0, image.rx, 1f, 0f, 0f);
            Matrix.rotateM(modelMatrix, 0, image.ry, 0f, 1f, 0f);
            Matrix.rotateM(modelMatrix, 0, image.rz, 0f, 0f, 1f);
        }
    }

    @Override
    public void setImage(Image img) {
        // The superclass call must come first, because the code below reads the image field as
        // well as the img argument.
        super.setImage(img);
        // With no lens parameters there is no centre or radius to map from, so the renderer is
        // marked invalid and no mesh is built.
        if (image.lenParam.isEmpty()) {
            DLog.w(TAG4, "标注信息未获取到,初始化失败  !!!");
            valid = false;
            return;
        }
        int originwidth = img.originwidth;
        double norm = 1.0;
        // Lens values are stored for the original resolution. For example, originwidth 4000 and
        // width 2000 give k = 0.5, so dr 1800 becomes 900. An originwidth of 0 leaves the values
        // unscaled.
        if (originwidth != 0) {
            double k = img.width * norm / originwidth;
            LenParam param = img.lenParam.get(0);
            // The fields are ints, so each compound multiply truncates. The scaling is applied to
            // the Image's own LenParam object.
            param.dr *= k;
            param.centerx *= k;
            param.centery *= k;
        } else{
            DLog.w(TAG4, "img.originwidth ==0 ， not scale   !!!");
        }

        flatMode = 0;
        // Built after scaling, so the distortion mapping uses the rescaled centre and radius.
        distortion = new DistortiondataStruct(img);

        // 计算出行数和顶点个数
        int sliceCount = (int) Math.ceil((segmentsV * img.degree / 360.0f));
        // Each slice is a strip of segmentsH + 1 columns with two vertices each. For example,
        // segmentsV 64 and degree 200 give ceil(35.56) = 36 slices.
        vertexCount = (segmentsH + 1) * (sliceCount) * 2;

        // 计算图片有效范围, 有效宽，从黑色边缘开始
        int validWidth;
        {
            // left is where the lens circle's left edge would be. The search walks from the centre
            // toward it in distorted coordinates to find how far real image content reaches.
            int left = image.lenParam.get(0).centerx - image.lenParam.get(0).dr;
            int testx = image.lenParam.get(0).centerx;
            float RectLeft = this.toScreenPoint(testx, image.lenParam.get(0).centery).x;
            if (RectLeft > left) {
                // The walk moves 2 px at a time and stops within 4 px of left, or once testx goes
                // negative.
                while (Math.abs(RectLeft - left) > 4 && testx >= 0) {
                    testx -= 2;
                    RectLeft = this.toScreenPoint(testx, image.lenParam.get(0).centery).x;
                }
                // A negative testx means the left edge was never reached, so the full lens radius
                // is used.
                if (testx < 0) {
                    validWidth = img.lenParam.get(0).dr;// 找不到黑边缘，图片没有黑边缘
                } else {
                    validWidth = image.lenParam.get(0).centerx - testx;// 计算黑边缘
                }
            } else {
                // If the centre already maps at or left of the edge, the valid width is zero and
                // realW becomes zero.
                validWidth = 0;
            }
        }
        String debugText = "dstr " + validWidth + " : img.dr" + img.lenParam.get(0).dr;
        // 特殊的，兼容
        if (image.rz == -90f && image.device == 360) {
            validWidth = img.lenParam.get(0).dr;
            flipMode = 1;
        }
        float AnglePerPixel = stepAngle;// 水平方向，每个像素经过的角度(弧度)
        // img.degree * π / 360 is half the field of view in radians, so realW is the pixel step
        // per ring. For example, validWidth 900, stepAngle 0.1 and degree 180 give 900 * 0.1 /
        // 1.5708 ≈ 57.3 px.
        float realW = (float) (validWidth * AnglePerPixel / (img.degree * Math.PI / 360.0));
        // Flat line mode with rz -90 samples through sphereToImage instead of rings, and sets
        // flatMode to 1.
        if (viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT) && image.rz == -90f) {
            flatMode = 1;
            // 平面，圆柱，纬线模式
            float[] vertices = new float[(segmentsH + 1) * segmentsV * 2 * 2];
            boolean swap = true;
            for (int y = 0; y < segmentsV; y++) {
                for (int x = 0; x <= segmentsH; x++) {
                    // Each column stores two 2D points, top and bottom, so it takes 4 floats.
                    int vIdx = ((segmentsH + 1) * (y) + x) * 4;

                    org.opencv.core.Point tl;
                    org.opencv.core.Point bl;
                    // Alternate rows reverse column order, so the triangle strip snakes back
                    // without a long jump between rows.
                    if (swap) {
                        tl = sphereToImage(x, y, image);
                        bl = sphereToImage(x, y + 1, image);
                    } else {
                        tl = sphereToImage(segmentsH - x, y, image);
                        bl = sphereToImage(segmentsH - x, y + 1, image);
                    }
                    // Pixel positions are divided by the image size to give texture coordinates in
                    // 0..1.
                    vertices[vIdx++] = (float) (tl.x / image.width);
                    vertices[vIdx++] = (float) (tl.y / image.height);

                    vertices[vIdx++] = (float) (bl.x / image.width);
                    vertices[vIdx++] = (float) (bl.y / image.height);
                }
                swap = !swap;
            }
            texCoords = PanoModel.toFloatBuffer(vertices);
        } else if (viewMode.equals(ViewMode.VIEWMODE_FRONTBACK)) {
            vertexCount2 = (segmentsH + 1) * (sliceCount) * 2;
            float[] vertices = new float[vertexCount2 * 2];
            float sliceForwardLength = realW;// 鱼眼扭曲处理后，前半段长度
            // Dividing by 0.75 makes each ring a third longer than realW. For example, a realW of
            // 60 gives 80 px.
            sliceForwardLength /= 0.75f;
            boolean swap = true;
            for (int y = 0; y < sliceCount - 1; y++) {
                // With rz -180 the step is reset to plain realW before the first ring, so the
                // stretched length is never used for this rotation.
                if (image.rz == -180) {
                    sliceForwardLength = realW;
                }
                float r = sliceForwardLength * y;
                float r2 = sliceForwardLength * y + sliceForwardLength;
                for (int x = 0; x <= segmentsH; x++) {
                    int vIdx = ((segmentsH + 1) * (y) + x) * 4;

                    // Halving the angle sweeps only half the circle, which is one lens hemisphere
                    // per mesh.
                    float angle2 = swap ? stepAngle * x / 2f : stepAngle * (segmentsH - x) / 2f;
                    float vSin = (float) Math.sin(angle2);
                    float vCos = (float) Math.cos(angle2);
                    // 实现上下镜头画出来
                    PointF rt = toScreenPoint(img.lenParam.get(0).centerx + vSin * r, img.lenParam.get(0).centery + vCos * r);
                    PointF rb = toScreenPoint(img.lenParam.get(0).centerx + vSin * r2, img.lenParam.get(0).centery + vCos * r2);
                    if (image.rz == -180) {
                        // For rz -180 the rows and columns are written in reverse order, with the
                        // bottom point first, which turns the mesh upside down.
                        vIdx = ((segmentsH + 1) * (sliceCount - 2 - y) + segmentsH - x) * 4;
                        vertices[vIdx++] = rb.x / img.width;
                        vertices[vIdx++] = rb.y / img.height;

                        vertices[vIdx++] = rt.x / img.width;
                        vertices[vIdx++] = rt.y / img.height;
                    } else {
                        vertices[vIdx++] = rt.x / img.width;
                        vertices[vIdx++] = rt.y / img.height;

                        vertices[vIdx++] = rb.x / img.width;
                        vertices[vIdx++] = rb.y / img.height;
                    }
                }
                swap = !swap;
            }
            texCoords = PanoModel.toFloatBuffer(vertices);

            vertices = new float[vertexCount2 * 2];
            // Toggled once more so the second mesh starts its snake from the column order opposite
            // to the first loop's final state.
            swap = !swap;
            for (int y = 0; y < sliceCount - 1; y++) {
                float r = sliceForwardLength * y;
                float r2 = sliceForwardLength * y + sliceForwardLength;
                for (int x = 0; x <= segmentsH; x++) {
                    int vIdx = ((segmentsH + 1) * (y) + x) * 4;

                    // Negative angles sweep the other half of the circle, mirroring the first
                    // mesh.
                    float angle2 = swap ? -stepAngle * x / 2f : stepAngle * (x - segmentsH) / 2f;
                    float vSin = (float) Math.sin(angle2);
                    float vCos = (float) Math.cos(angle2);
                    // 实现上下镜头画出来
                    PointF rt = toScreenPoint(img.lenParam.get(0).centerx + vSin * r, img.lenParam.get(0).centery + vCos * r);
                    PointF rb = toScreenPoint(img.lenParam.get(0).centerx + vSin * r2, img.lenParam.get(0).centery + vCos * r2);

                    if (image.rz == -180) {
                        vIdx = ((segmentsH + 1) * (sliceCount - 2 - y) + segmentsH - x) * 4;
                        vertices[vIdx++] = rb.x / img.width;
                        vertices[vIdx++] = rb.y / img.height;

                        vertices[vIdx++] = rt.x / img.width;
                        vertices[vIdx++] = rt.y / img.height;
                    } else {
                        vertices[vIdx++] = rt.x / img.width;
                        vertices[vIdx++] = rt.y / img.height;

                        vertices[vIdx++] = rb.x / img.width;
                        vertices[vIdx++] = rb.y / img.height;
                    }
                }
                swap = !swap;
            }
            // Kept separately so draw can render the second half with its own position buffer.
            texCoordsAlt = PanoModel.toFloatBuffer(vertices);
        } else {
            float[] vertices = new float[vertexCount * 2];
            boolean swap = true;
            // Rings are built for sliceCount - 1 rows, because each row already spans from r to
            // r2.
            for (int y = 0; y < sliceCount - 1; y++) {
                float r = realW * y;
                float r2 = realW * y + realW;
                for (int x = 0; x <= segmentsH; x++) {
                    int vIdx = ((segmentsH + 1) * (y) + x) * 4;

                    // A full stepAngle per column sweeps the whole circle around the lens centre.
                    float angle2 = swap ? x * stepAngle : (segmentsH - x) * stepAngle;
                    float vSin = (float) Math.sin(angle2);
                    float vCos = (float) Math.cos(angle2);
                    // 实现上下镜头画出来
                    PointF rt = toScreenPoint(img.lenParam.get(0).centerx + vSin * r, img.lenParam.get(0).centery + vCos * r);
                    PointF rb = toScreenPoint(img.lenParam.get(0).centerx + vSin * r2, img.lenParam.get(0).centery + vCos * r2);
                    if (viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT) && image.rz == -180) {
                        vIdx = ((segmentsH + 1) * (sliceCount - 2 - y) + segmentsH - x) * 4;
                        vertices[vIdx++] = rb.x / img.width;
                        vertices[vIdx++] = rb.y / img.height;

                        vertices[vIdx++] = rt.x / img.width;
                        vertices[vIdx++] = rt.y / img.height;
                    } else {
                        // texturerange scales the coordinates to the used part of the texture.
                        vertices[vIdx++] = (float) (rt.x / img.width * image.texturerange.x);
                        vertices[vIdx++] = (float) (rt.y / img.height * image.texturerange.y);

                        vertices[vIdx++] = (float) (rb.x / img.width * image.texturerange.x);
                        vertices[vIdx++] = (float) (rb.y / img.height * image.texturerange.y);
                    }
                }
                swap = !swap;
            }
            texCoords = PanoModel.toFloatBuffer(vertices);
        }
    }

    /**
     * Maps a fisheye pixel position through the distortion table to the point actually sampled in
     * the image.
     */
    PointF toScreenPoint(float pX, float pY) {
        return distortion.getRealXY(pX, pY);
    }

    // 球体坐标到图像坐标
    private org.opencv.core.Point sphereToImage(int x, int y, Image img) {
        // Fills dx, dy and dz on the shared SphereUtil for grid point (x, y). They are read back
        // straight away, so the order of these calls matters.
        sphereUtil.cal_sphere_xyz(x, y);
        Vector3 vec3 = new Vector3();
        vec3.x = sphereUtil.dx;
        vec3.y = sphereUtil.dy;
        vec3.z = sphereUtil.dz;

        // lat is the angle from the +Y axis, the lens axis here, in radians. It is then converted
        // to degrees.
        float lat = (float) Math.atan2(Math.sqrt(vec3.x * vec3.x + vec3.z * vec3.z), vec3.y);
        lat = (float) (lat / Math.PI * 180);
        // Dividing by half the field of view gives 1 at the lens edge. For example, 90° with
        // degree 180 gives 1.
        lat /= img.degree / 2f;
        float lon = (float) Math.atan2(vec3.z, vec3.x);

        // 从中心点偏移
        float px = (float) ((lat * Math.cos(lon) + 1) * 0.5 * img.lenParam.get(0).dr * 2 + (image.lenParam.get(0).centerx - img.lenParam.get(0).dr));
        // 算出来一半，加上对应坐标
        float py = (float) ((lat * Math.sin(lon) + 1) * 0.5 * img.lenParam.get(0).dr * 2 + (image.lenParam.get(0).centery - img.lenParam.get(0).dr));

        // Algebraically, the point is centre + lat * (cos lon, sin lon) * dr, a polar position
        // inside the lens circle.
        return new org.opencv.core.Point(px, py);
    }

    /**
     * The superclass draw runs first. Front/back then adds two strips, and is skipped until both
     * coordinate sets exist.
     */
    @Override
    protected void draw(float[] viewMatrix) {
        super.draw(viewMatrix);
        if (viewMode.equals(ViewMode.VIEWMODE_FRONTBACK)) {
            if (texCoords == null) {
                return;
            }
            if (texCoordsAlt == null) {
                return;
            }
            // The first half uses vertexBuffer and the second uses frontVertexBuffer, each drawn
            // with frontBackVertexCount vertices.
            glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, texCoords);
            glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 0, vertexBuffer);
            glDrawArrays(GL_TRIANGLE_STRIP, 0, frontBackVertexCount);

            glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 0, texCoordsAlt);
            glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 0, frontVertexBuffer);
            glDrawArrays(GL_TRIANGLE_STRIP, 0, frontBackVertexCount);
        }
    }
}
