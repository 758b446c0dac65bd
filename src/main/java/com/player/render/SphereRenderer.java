/*
 * Renders a two-lens fisheye image as a sphere, flat grid, front/back pair or plane by blending
 * two lens textures in a stitching shader. setImage uses each lens's calibration (yaw, pitch,
 * roll, centre, radius, distortion) and computeSpherePoint to build two texture-coordinate
 * buffers, A and B, one (u,v) per grid vertex. It also derives the yaw0/yaw1 uniforms.
 * initGlProgram or initYuvProgram must run before draw to link the program and cache the attribute
 * and uniform locations. Each frame, draw feeds those locations the shared buffers and values for
 * the current view mode.
 */
package com.player.render;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.player.control.ShaderLoader;
import com.player.control.Vector3;
import com.player.data.panoramas.Image;
import com.player.data.panoramas.LenParam;
import com.player.panoplayer.ViewMode;
import com.player.util.DLog;
import com.player.util.DistortiondataStruct;
import com.player.util.SphereUtil;

import org.opencv.core.Point;

import java.nio.FloatBuffer;

public class SphereRenderer extends GLSphereBase {
    private final static String TAG2 = "e";
    /**
     * Mask angle for the shader; draw sets it to image.maskdegree minus 180 only when maskdegree
     * is non-zero, otherwise it keeps its last value.
     */
    public float maskDegree = 0;
    DistortiondataStruct distortionData;
    float scratchU, scratchV, scratchFloat;
    Vector3 scratchVector;
    /**
     * Built from the grid sizes inherited from GLSphereBase as they stand when this field
     * initialiser runs; setImage resets its height for each view mode before sampling.
     */
    SphereUtil sphereUtil = new SphereUtil(segmentsH, segmentsV);
    protected int maskDegreeLocation;
    protected int texCoordBLocation;
    protected int texCoordALocation;
    protected int deviceTypeLocation;
    protected int yaw0Location;
    protected int yaw1Location;
    protected int gammaLocation;
    /**
     * Lens A and B yaw in degrees, offset by 270 and wrapped once in setImage, uploaded as the
     * yaw0 and yaw1 uniforms.
     */
    protected float yaw0;
    protected float yaw1;
    protected int modeTypeLocation;
    protected int isRightLocation;
    FloatBuffer texCoordBBuffer;
    int modeType = 1;
    /**
     * 0 during the lens A pass and 1 during the lens B pass of front/back drawing.
     */
    float isRight = 0;
    /**
     * Fixed axes for the lens yaw, pitch and roll rotations, applied in that order in
     * computeSpherePoint.
     */
    Vector3 yawAxis = new Vector3(0, 0, -1f);
    Vector3 pitchAxis = new Vector3(-1f, 0f, 0);
    Vector3 rollAxis = new Vector3(0, -1f, 0f);

    @Override
    public void setImage(Image img) {
        super.setImage(img);
        // Without calibration nothing below runs, so the previously built coordinate buffers are
        // left as they were.
        if (image.lenParam.isEmpty()) {
            DLog.w(TAG2, "标注信息未获取到,初始化失败  !!!");
            initialized = false;
            return;
        }
        image = img;
        distortionData = new DistortiondataStruct(image);
        // Entry 0 is sampled into buffer A and entry 1 into buffer B, so at least two entries are
        // needed.
        LenParam lbPara = image.lenParam.get(0);
        LenParam rbPara = image.lenParam.get(1);
        int height;
        float pointA[], pointB[];
        // Both buffers are cleared first so draw returns early until the new ones are assigned;
        // front/back mode samples only half the grid rows and sizes the arrays by the shorter
        // vertex count.
        if (viewMode.equals(ViewMode.VIEWMODE_FRONTBACK)) {
            texCoords = null;
            texCoordBBuffer = null;
            sphereUtil.setHeight((int) (segmentsV * 0.5f));
            pointA = new float[frontBackVertexCount * 2];
            pointB = new float[frontBackVertexCount * 2];
            height = (int) (segmentsV * 0.5f);
        } else {
            texCoords = null;
            texCoordBBuffer = null;
            sphereUtil.setHeight(segmentsV);
            pointA = new float[vertexCount * 2];
            pointB = new float[vertexCount * 2];
            height = segmentsV;
        }
        boolean flag = true;
        // Rows alternate direction through flag so the triangle strip snakes: even rows run
        // columns 0..segmentsH, odd rows segmentsH..0, and each column emits row j then row j+1 as
        // two consecutive vertices.
        for (int j = 0; j < height; j++) {
            for (int i = 0; i <= segmentsH; i++) {
                // Four floats per column, (u,v) for row j then for row j+1; e.g. segmentsH 4, j 1,
                // i 0 gives (1*5+0)*4 = 20, and since flag is false on that row, column 4 is
                // sampled.
                int texcoordPos = (j * (segmentsH + 1) + i) * 4;
                //第A面坐标;
                Point A_00 = new Point(0.0, 0.0);
                Point A_01 = new Point(0.0, 0.0);
                Point B_00 = new Point(0.0, 0.0);
                Point B_01 = new Point(0.0, 0.0);
                if (flag) {
                    A_00 = computeSpherePoint(i, j, lbPara);
                    A_01 = computeSpherePoint(i, j + 1, lbPara);
                    B_00 = computeSpherePoint(i, j, rbPara);
                    B_01 = computeSpherePoint(i, j + 1, rbPara);
                } else {
                    A_00 = computeSpherePoint((segmentsH - i), j, lbPara);
                    A_01 = computeSpherePoint((segmentsH - i), j + 1, lbPara);
                    B_00 = computeSpherePoint((segmentsH - i), j, rbPara);
                    B_01 = computeSpherePoint((segmentsH - i), j + 1, rbPara);
                }
                // Pixel positions become texture coordinates by dividing by the image size and
                // scaling by texturerange, e.g. x 960 with width 1920 and range 1 gives 0.5.
                pointA[texcoordPos] = (float) (A_00.x / image.width) * image.texturerange.x;
                pointA[texcoordPos + 1] = (float) (A_00.y / image.height) * image.texturerange.y;
                pointA[texcoordPos + 2] = (float) (A_01.x / image.width) * image.texturerange.x;
                pointA[texcoordPos + 3] = (float) (A_01.y / image.height) * image.texturerange.y;
                pointB[texcoordPos] = (float) (B_00.x / image.width) * image.texturerange.x;
                pointB[texcoordPos + 1] = (float) (B_00.y / image.height) * image.texturerange.y;
                pointB[texcoordPos + 2] = (float) (B_01.x / image.width) * image.texturerange.x;
                pointB[texcoordPos + 3] = (float) (B_01.y / image.height) * image.texturerange.y;
            }
            flag = !flag;
        }
        //更新纹理坐标
        texCoords = toFloatBuffer(pointA);
        texCoordBBuffer = toFloatBuffer(pointB);
        DLog.w(TAG2, "初始化完成...");
        // Adds 270 degrees and wraps once: lens yaw 100 gives 370, then 10; a result of exactly
        // 360 is kept.
        yaw0 = lbPara.yaw + 180 + 90;
        if (yaw0 > 360) {
            yaw0 -= 360;
        }
        yaw1 = rbPara.yaw + 180 + 90;
        if (yaw1 > 360) {
            yaw1 -= 360;
        }
    }

    /**
     * When q is 0 this undoes mapPoint: with p 0.5, (2,4) maps to (4,4) and back to (2,4); if q*p
     * is 1 the second coordinate divides by zero and becomes an infinite or NaN float.
     */
    PointF inverseMapPoint(float x, float y, float p, float q) {
        return new PointF(x - y * p, (-x * q + y) / (1 - q * p));
    }

    @Override
    protected void applyRotation(float[] mo) {
        if (image != null) {
            Matrix.rotateM(mo, 0, image.rx, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(mo, 0, image.ry, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(mo, 0, image.rz, 0.0f, 0.0f, 1.0f);
        }
    }

    @Override
    public void initGlProgram(Context context) {
        // Links the non-YUV program with the video fragment shader; it doesn't look up the
        // sampler, colour matrix or isYuv420 locations, so those fields keep their current values.
        String vertexSource = ShaderLoader.loadStitchVertexShader(context);
        String fragmentSource = ShaderLoader.loadStitchVideoFragmentShader(context);
        int mInfo = ShaderLoader.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int mHandle = ShaderLoader.compileShader(GLES20.GL_FRAGMENT_SHADER,
                fragmentSource);
        program = ShaderLoader.linkProgram(mInfo, mHandle,
                new String[]{"a_Position", "a_TexCoordinateA", "a_TexCoordinateB"});
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        modeTypeLocation = GLES20.glGetUniformLocation(program, "modetype");
        isRightLocation = GLES20.glGetUniformLocation(program, "isright");
        deviceTypeLocation = GLES20.glGetUniformLocation(program, "devicetype");
        yaw0Location = GLES20.glGetUniformLocation(program, "yaw0");
        yaw1Location = GLES20.glGetUniformLocation(program, "yaw1");
        gammaLocation = GLES20.glGetUniformLocation(program, "gamma");
        maskDegreeLocation = GLES20.glGetUniformLocation(program, "v_maskdegree");
        textureLocation = GLES20.glGetUniformLocation(program, "u_Texture");
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordALocation = GLES20.glGetAttribLocation(program, "a_TexCoordinateA");
        texCoordBLocation = GLES20.glGetAttribLocation(program, "a_TexCoordinateB");
    }

    private Point computeSpherePoint(int i, int j, LenParam param) {

        // cal_sphere_xyz leaves the grid point in sphereUtil's dx, dy, dz; they are copied into a
        // fresh vector that the rotations below change in place.
        sphereUtil.cal_sphere_xyz(i, j);
        Vector3 vector3 = new Vector3();
        vector3.x = sphereUtil.dx;
        vector3.y = sphereUtil.dy;
        vector3.z = sphereUtil.dz;
        // A zero angle skips its rotation; non-zero angles are converted from degrees to radians
        // and applied in the order yaw, pitch, roll.
        if (param.yaw != 0) {
            sphereUtil.Rotation(yawAxis, (float) Math.toRadians(param.yaw), vector3);
        }
        if (param.pitch != 0) {
            sphereUtil.Rotation(pitchAxis, (float) Math.toRadians(param.pitch), vector3);
        }
        if (param.roll != 0) {
            sphereUtil.Rotation(rollAxis, (float) Math.toRadians(param.roll), vector3);
        }
        // Angle from the +y axis in degrees, divided by half of image.degree: with degree 190, a
        // point 95 degrees off axis gives 1.0.
        double dRotAngle = (float) Math.atan2(Math.sqrt(vector3.x * vector3.x + vector3.z * vector3.z), vector3.y);
        dRotAngle = (float) (dRotAngle / Math.PI * 180);
        dRotAngle = (float) dRotAngle / (image.degree / 2.0f);
        // Azimuth of the point around the y axis, measured in the x-z plane.
        double dPhyAngle = (float) Math.atan2(vector3.z, vector3.x);
        double d = distortionData.GetDetuTwinsDistortValue((float) dRotAngle, param);
        // 0.5*dr*2 equals dr, so u reduces to centerx + d*dr*cos(phi); d 0 lands on the centre,
        // and d 1 at phi 0 lands at centerx + dr.
        float u = (float) ((1 + d * Math.cos(dPhyAngle)) * 0.5f * param.dr * 2 + (param.centerx - param.dr));
        float v = (float) ((1 + d * Math.sin(dPhyAngle)) * 0.5f * param.dr * 2 + (param.centery - param.dr));
        // The hd and ve offsets are added in original-image pixels, before the rescale below.
        u = addHorizontal(u, image.hd);
        v = addVertical(v, image.ve);
        // Rescales from the original image size to the loaded one, e.g. u 1920 with originwidth
        // 3840 and width 1920 gives 960.
        float fx = (image.width * u) / image.originwidth;
        float fy = (image.height * v) / image.originheight;
        return new Point(fx, fy);
    }

    PointF mapPoint(float x, float y, float p, float q) {
        // Shears the point: p 0.5 and q 0 turn (2,4) into (4,4).
        return new PointF(x + y * p, x * q + y);
    }

    float addHorizontal(float base, float add) {
        return base + add;
    }

    float addVertical(float base, float add) {
        return base + add;
    }

    @Override
    protected void draw(float[] modelMatrix) {
        // YUV input binds one plane to each of texture units 0..2 and points each sampler at its
        // unit; samplerLocations is filled only by initYuvProgram.
        if (useYuv) {
            if (texture != null) {
                for (int i = 0; i < 3; i++) {
                    //激活纹理
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
                    texture.bind(i);
                    //传递纹理
                    GLES20.glUniform1i(samplerLocations[i], i);
                }
            }
            GLES20.glUniformMatrix3fv(colorConversionMatrixLocation, 1, false, yuvToRgbMatrix, 0);
            GLES20.glUniform1f(isYuvLocation, 1);
        } else {
            if (texture != null) {
                texture.bind();
            }
            GLES20.glUniform1f(isYuvLocation, 0);
        }
        GLES20.glUniform1f(yaw0Location, yaw0);
        GLES20.glUniform1f(yaw1Location, yaw1);
        if (image.maskdegree != 0) {
            maskDegree = image.maskdegree - 180;
            GLES20.glUniform1f(maskDegreeLocation, maskDegree);
        }
        // Device code 2003 selects shader device type 2; any other code selects 1.
        int deviceType = image.device == 2003 ? 2 : 1;
        GLES20.glUniform1f(gammaLocation, image.gamma);
        GLES20.glUniform1i(deviceTypeLocation, deviceType);
        //启用纹理
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Only the view and model matrices are combined here.
        Matrix.multiplyMM(mvpMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        //设置变化矩阵
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        if (viewMode.equals(ViewMode.VIEWMODE_PLANE)) {
            modeType = 1;
            GLES20.glUniform1i(modeTypeLocation, modeType);
            // Plane mode draws a 4-vertex strip of 2D positions only when updatePlaneBuffers
            // reports success, feeding the same coordinates to both A and B.
            if (updatePlaneBuffers()) {
                // 为顶点指定顶点数据
                GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, planeVertices);
                GLES20.glEnableVertexAttribArray(texCoordALocation);
                GLES20.glVertexAttribPointer(texCoordALocation, 2, GLES20.GL_FLOAT, false, 0, planeTexCoords);
                GLES20.glEnableVertexAttribArray(texCoordBLocation);
                GLES20.glVertexAttribPointer(texCoordBLocation, 2, GLES20.GL_FLOAT, false, 0, planeTexCoords);
                // 绘制
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            }
        } else if (viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)) {
            // Returns after the uniforms are set but before drawing, while setImage has not yet
            // produced both buffers.
            if (texCoords == null) {
                return;
            }
            if (texCoordBBuffer == null) {
                return;
            }
            //平格模式
            modeType = 2;
            GLES20.glUniform1i(modeTypeLocation, modeType);
            // 为顶点指定顶点数据
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoordALocation);
            GLES20.glVertexAttribPointer(texCoordALocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            GLES20.glEnableVertexAttribArray(texCoordBLocation);
            GLES20.glVertexAttribPointer(texCoordBLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBBuffer);
            // 绘制
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        } else if (viewMode.equals(ViewMode.VIEWMODE_FRONTBACK)) {
            if (texCoords == null) {
                return;
            }
            if (texCoordBBuffer == null) {
                return;
            }
            //前后模式
            modeType = 3;
            GLES20.glUniform1i(modeTypeLocation, modeType);
            //当前isright标志
            isRight = 0.0f;
            GLES20.glUniform1f(isRightLocation, isRight);

            GLES20.glEnableVertexAttribArray(texCoordALocation);
            // 为顶点指定顶点数据
            GLES20.glVertexAttribPointer(texCoordALocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            // 绘制
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, frontBackVertexCount);
            isRight = 1.0f;
            GLES20.glUniform1f(isRightLocation, isRight);

            GLES20.glEnableVertexAttribArray(texCoordBLocation);
            GLES20.glVertexAttribPointer(texCoordBLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBBuffer);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, frontVertexBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, frontBackVertexCount);
        } else {
            if (texCoords == null) {
                return;
            }
            if (texCoordBBuffer == null) {
                return;
            }
            //普通球面坐标模式
            modeType = 1;
            GLES20.glUniform1i(modeTypeLocation, modeType);
            // 为顶点指定顶点数据
            GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoordALocation);
            GLES20.glVertexAttribPointer(texCoordALocation, 2, GLES20.GL_FLOAT, false, 0, texCoords);
            GLES20.glEnableVertexAttribArray(texCoordBLocation);
            GLES20.glVertexAttribPointer(texCoordBLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBBuffer);
            // 绘制
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
        }
    }

    /**
     * Used for YUV frames: the same attributes and uniforms as initGlProgram plus the three plane
     * samplers, the colour conversion matrix and the isYuv420 flag that draw's YUV branch reads.
     */
    public void initYuvProgram(Context context) {
        String vertexSource = ShaderLoader.loadStitchVertexShader(context);
        String fragmentSource = ShaderLoader.loadStitchFragmentShader(context);
        int mInfo = ShaderLoader.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int mHandle = ShaderLoader.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        program = ShaderLoader.linkProgram(mInfo, mHandle, new String[]{"a_Position", "a_TexCoordinateA", "a_TexCoordinateB"});
        mvpMatrixLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        modeTypeLocation = GLES20.glGetUniformLocation(program, "modetype");
        isRightLocation = GLES20.glGetUniformLocation(program, "isright");
        deviceTypeLocation = GLES20.glGetUniformLocation(program, "devicetype");
        yaw0Location = GLES20.glGetUniformLocation(program, "yaw0");
        yaw1Location = GLES20.glGetUniformLocation(program, "yaw1");
        maskDegreeLocation = GLES20.glGetUniformLocation(program, "v_maskdegree");
        textureLocation = GLES20.glGetUniformLocation(program, "u_Texture");
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordALocation = GLES20.glGetAttribLocation(program, "a_TexCoordinateA");
        texCoordBLocation = GLES20.glGetAttribLocation(program, "a_TexCoordinateB");
        gammaLocation = GLES20.glGetUniformLocation(program, "gamma");
        samplerLocations[0] = GLES20.glGetUniformLocation(program, "SamplerY");
        samplerLocations[1] = GLES20.glGetUniformLocation(program, "SamplerU");
        samplerLocations[2] = GLES20.glGetUniformLocation(program, "SamplerV");
        colorConversionMatrixLocation = GLES20.glGetUniformLocation(program, "colorConversionMatrix");
        isYuvLocation = GLES20.glGetUniformLocation(program, "isYuv420");
    }
}
