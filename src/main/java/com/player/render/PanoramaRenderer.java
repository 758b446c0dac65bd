/*
 * Renders a panorama captured by four fisheye lenses by texturing a sphere mesh with OpenGL ES
 * 2.0. setImage takes each lens's calibration and runs every mesh vertex through projectPoint,
 * which applies the lens rotation and distortion. The results become one texture coordinate buffer
 * per lens, plus one yaw offset per lens. initFlatProgram or initLineProgram compiles the shaders
 * and caches uniform and attribute handles. draw binds the four textures and uploads the matrices,
 * offsets and buffers, then draws a triangle strip. draw renders nothing until setImage has filled
 * all four buffers, and setPhotoAt supplies the bitmaps for the four textures.
 */
package com.player.render;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.player.util.TextureES;

import org.opencv.core.Point;

import java.nio.FloatBuffer;

public class PanoramaRenderer extends GLSphereBase {
    private static final String TAG3 = "f";
    /**
     * Sampler uniform handles, one per lens texture. draw points each one at texture unit 0 to 3.
     */
    protected int textureLoc0;
    protected int textureLoc1;
    protected int textureLoc2;
    protected int textureLoc3;
    /**
     * Per-lens texture coordinates built by setImage, with 2 floats per mesh vertex. They stay
     * null until a setImage call gets past the empty-lens check, and draw returns early while any
     * of them is null.
     */
    FloatBuffer texCoordBuffer0, texCoordBuffer1, texCoordBuffer2, texCoordBuffer3;
    DistortiondataStruct distortionData;
    protected int texCoordLoc0;
    protected int texCoordLoc1;
    protected int texCoordLoc2;
    protected int texCoordLoc3;

    /**
     * Shader uniform handles for the per-lens yaw offsets and for value0 to value3. draw feeds
     * value0 to value3 from offsetX, offsetY, offsetZ and zoom.
     */
    protected int yawLoc0;
    protected int yawLoc1;
    protected int yawLoc2;
    protected int yawLoc3;
    protected int valueLoc0;
    protected int valueLoc1;
    protected int valueLoc2;
    protected int valueLoc3;

    /**
     * Lens yaw plus 225 degrees, wrapped once. For example, a yaw of 150 gives 375, which becomes
     * 15; a yaw of 135 gives exactly 360, which is kept because the test is strictly greater than
     * 360.
     */
    protected float yawOffset0;
    protected float yawOffset1;
    protected float yawOffset2;
    protected float yawOffset3;

    /**
     * Sent to the shader's modetype uniform: 2 for the LINEFLAT view mode, 1 otherwise. draw
     * overwrites it every frame.
     */
    int modeType = 1;
    protected int modeTypeLoc;

    /**
     * The array initializer at the field declaration runs before this body, so the array exists
     * here and each of its four slots gets a texture object.
     */
    public PanoramaRenderer() {
        for (int i = 0; i < textures.length; ++i) {
            textures[i] = new TextureES();
        }
    }

    public TextureES textures[] = new TextureES[4];

    @Override
    public void setImage(Image image) {
        // When the lens list is empty, the method returns with initialized set to false and leaves
        // the coordinate buffers as they were. The calls to get(0) through get(3) below need at
        // least four lens entries.
        super.setImage(image);
        if (this.image.lenParam.isEmpty()) {
            DLog.w(TAG3, "标注信息未获取到,初始化失败  !!!");
            this.initialized = false;
            return;
        }
        this.image = image;
        LenParam lenParam0 = this.image.lenParam.get(0);
        LenParam lenParam1 = this.image.lenParam.get(1);
        LenParam lenParam2 = this.image.lenParam.get(2);
        LenParam lenParam3 = this.image.lenParam.get(3);
        distortionData = new DistortiondataStruct(this.image);

        float textureCoords0[] = new float[vertexCount * 2];
        float textureCoords1[] = new float[vertexCount * 2];
        float textureCoords2[] = new float[vertexCount * 2];
        float textureCoords3[] = new float[vertexCount * 2];
        int _tex_c0 = 0;
        // the column direction alternates on every row
        boolean flag = true;
        // Each row k writes two vertices per column, one on grid row k and one on row k+1, so
        // every pass builds one band of the triangle strip. The slot index is 4 × (k × (segmentsH
        // + 1) + m). For example, with segmentsH = 2, row 1 and m = 0 start at index 12.
        for (int k = 0; k < this.segmentsV; k++) {
            for (int m = 0; m <= this.segmentsH; m++) {
                _tex_c0 = 4 * (k * (this.segmentsH + 1) + m);
                Point p0 = new Point(0, 0);
                Point p1 = new Point(0, 0);
                Point p2 = new Point(0, 0);
                Point p3 = new Point(0, 0);
                Point p4 = new Point(0, 0);
                Point p5 = new Point(0, 0);
                Point p6 = new Point(0, 0);
                Point p7 = new Point(0, 0);

                // On rows where flag is false, the columns are walked from segmentsH down to 0.
                // The strip then snakes back along the next band instead of jumping across the
                // sphere.
                if (flag == true) {
                    p0 = projectPoint(m, k, lenParam0);
                    p1 = projectPoint(m, k + 1, lenParam0);
                    p2 = projectPoint(m, k, lenParam1);
                    p3 = projectPoint(m, k + 1, lenParam1);
                    p4 = projectPoint(m, k, lenParam2);
                    p5 = projectPoint(m, k + 1, lenParam2);
                    p6 = projectPoint(m, k, lenParam3);
                    p7 = projectPoint(m, k + 1, lenParam3);
                } else {
                    p0 = projectPoint(this.segmentsH - m, k, lenParam0);
                    p1 = projectPoint(this.segmentsH - m, k + 1, lenParam0);
                    p2 = projectPoint(this.segmentsH - m, k, lenParam1);
                    p3 = projectPoint(this.segmentsH - m, k + 1, lenParam1);
                    p4 = projectPoint(this.segmentsH - m, k, lenParam2);
                    p5 = projectPoint(this.segmentsH - m, k + 1, lenParam2);
                    p6 = projectPoint(this.segmentsH - m, k, lenParam3);
                    p7 = projectPoint(this.segmentsH - m, k + 1, lenParam3);
                }

                //texture0坐标
                textureCoords0[_tex_c0 + 0] = (float) (p0.x / this.image.width);
                // Pixel positions from projectPoint are divided by the full image width and
                // height. This turns them into 0..1 texture coordinates that all four lens circles
                // share, since each lens occupies its own region of one image.
                textureCoords0[_tex_c0 + 1] = (float) (p0.y / this.image.height);
                textureCoords0[_tex_c0 + 2] = (float) (p1.x / this.image.width);
                textureCoords0[_tex_c0 + 3] = (float) (p1.y / this.image.height);
                //texture1坐标
                textureCoords1[_tex_c0 + 0] = (float) (p2.x / this.image.width);
                textureCoords1[_tex_c0 + 1] = (float) (p2.y / this.image.height);
                textureCoords1[_tex_c0 + 2] = (float) (p3.x / this.image.width);
                textureCoords1[_tex_c0 + 3] = (float) (p3.y / this.image.height);
                //texture2坐标
                textureCoords2[_tex_c0 + 0] = (float) (p4.x / this.image.width);
                textureCoords2[_tex_c0 + 1] = (float) (p4.y / this.image.height);
                textureCoords2[_tex_c0 + 2] = (float) (p5.x / this.image.width);
                textureCoords2[_tex_c0 + 3] = (float) (p5.y / this.image.height);
                //texture3坐标
                textureCoords3[_tex_c0 + 0] = (float) (p6.x / this.image.width);
                textureCoords3[_tex_c0 + 1] = (float) (p6.y / this.image.height);
                textureCoords3[_tex_c0 + 2] = (float) (p7.x / this.image.width);
                textureCoords3[_tex_c0 + 3] = (float) (p7.y / this.image.height);

            }
            flag = !flag;
        }

        texCoordBuffer0 = toFloatBuffer(textureCoords0);
        texCoordBuffer1 = toFloatBuffer(textureCoords1);
        texCoordBuffer2 = toFloatBuffer(textureCoords2);
        texCoordBuffer3 = toFloatBuffer(textureCoords3);

        // The yaw offsets are computed once here and only uploaded in draw. A single subtraction
        // keeps values in the 0..360 range only for yaws up to 135 degrees above zero.
        yawOffset0 = this.image.lenParam.get(0).yaw + 180.0f + 45.0f;
        if (yawOffset0 > 360.0f) {
            yawOffset0 = yawOffset0 - 360f;
        }
        yawOffset1 = this.image.lenParam.get(1).yaw + 180.0f + 45.0f;
        if (yawOffset1 > 360.0f) {
            yawOffset1 = yawOffset1 - 360f;
        }
        yawOffset2 = this.image.lenParam.get(2).yaw + 180.0f + 45.0f;
        if (yawOffset2 > 360.0f) {
            yawOffset2 = yawOffset2 - 360f;
        }
        yawOffset3 = this.image.lenParam.get(3).yaw + 180.0f + 45.0f;
        if (yawOffset3 > 360.0f) {
            yawOffset3 = yawOffset3 - 360f;
        }
    }

    /**
     * Fixed rotation axes that projectPoint uses for lens yaw, roll and pitch. The sphere helper
     * is built from the grid dimensions when the object is constructed and is reused for every
     * vertex.
     */
    Vector3 yawAxis = new Vector3(0, 0, -1);
    Vector3 rollAxis = new Vector3(0, -1, 0);
    Vector3 pitchAxis = new Vector3(-1, 0, 0);
    SphereUtil sphere = new SphereUtil(segmentsH, segmentsV);

    // apply the image's rotation to the model matrix
    @Override
    protected void applyRotation(float[] mMMatrix) {
        if (image != null) {
            // Matrix.rotateM post-multiplies and takes angles in degrees. Vertices are therefore
            // turned about z first, then y, then x. With a null image, the matrix is left
            // unchanged.
            Matrix.rotateM(mMMatrix, 0, image.rx, 1.0f, 0.0f, 0.0f);
            Matrix.rotateM(mMMatrix, 0, image.ry, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(mMMatrix, 0, image.rz, 0.0f, 0.0f, 1.0f);
        }
    }

    //映射图像坐标
    private Point projectPoint(int _m, int _k, LenParam lenParam) {
        //根据单个像素点计算这个球面点相对于球心的坐标
        sphere.cal_sphere_xyz(_m, _k);
        //创建一个三维坐标存放x,y,z数据
        Vector3 sphere_xyz = new Vector3();
        // The sphere helper keeps the last computed point in its dx, dy and dz fields. The values
        // are copied right away because the next cal_sphere_xyz call overwrites them.
        sphere_xyz.x = sphere.dx;
        sphere_xyz.y = sphere.dy;
        sphere_xyz.z = sphere.dz;

        //按镜头的yaw、pitch、roll依次旋转坐标
        if (lenParam.yaw != 0) {
            // Each rotation is skipped when its angle is zero. The angles are converted from
            // degrees to radians and applied in order: yaw, then pitch, then roll.
            sphere.Rotation(yawAxis, (float) Math.toRadians(lenParam.yaw), sphere_xyz);
        }
        if (lenParam.pitch != 0) {
            sphere.Rotation(pitchAxis, (float) Math.toRadians(lenParam.pitch), sphere_xyz);
        }
        if (lenParam.roll != 0) {
            sphere.Rotation(rollAxis, (float) Math.toRadians(lenParam.roll), sphere_xyz);
        }
        //求出单位球面上坐标点的角度
        float r_angle = (float) Math.atan2(Math.sqrt(sphere_xyz.x * sphere_xyz.x + sphere_xyz.z * sphere_xyz.z), sphere_xyz.y);
        double r_angle_deg = r_angle / Math.PI * 180;
        // Normalises the off-axis angle by half the lens field of view, so the rim of the field
        // maps to 1. For example, with degree = 200, a point 50° off axis gives degS = 0.5.
        float degS = (float) r_angle_deg / (this.image.degree / 2.0f);
        float ef_azimuth = (float) Math.atan2(sphere_xyz.z, sphere_xyz.x);
        // The distortion table turns the normalised angle into a radial factor for this lens.
        double distortValue = distortionData.GetDetuF4DistortValue(degS, lenParam);
        //求出x轴坐标
        double xp = (Math.cos(ef_azimuth) * distortValue + 1.0) * 0.5 * lenParam.dr * 2.0 + (lenParam.centerx - lenParam.dr);
        //求出y轴2d的坐标
        double yp = (distortValue * Math.sin(ef_azimuth) + 1.0) * 0.5 * lenParam.dr * 2.0 + (lenParam.centery - lenParam.dr);
        //将获得坐标转成浮点数并返回
        return new Point((float) xp, (float) yp);
    }

    @Override
    public void initFlatProgram(Context context) {
        // Uses the fisheye vertex shader with the video fragment shader. The attribute names
        // listed here are bound at link time, in the order given.
        String vertexShader = ShaderLoader.loadFisheyeVertexShader(context);
        String fragmentShader = ShaderLoader.loadFisheyeVideoFragmentShader(context);

        int vertex = ShaderLoader.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment = ShaderLoader.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        program = ShaderLoader.linkProgram(vertex, fragment, new String[]{
                "a_Position",
                "a_TexCoordinate0",
                "a_TexCoordinate1",
                "a_TexCoordinate2",
                "a_TexCoordinate3"});

        // get handle for "u_MVPMatrix" and "u_Texture0" "u_Texture1" "u_Texture2" "u_Texture3"
        mvpLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        // Handles are looked up after linking and stored in fields, and draw uses them on every
        // frame. This method does not look up value0 to value3.
        modeTypeLoc = GLES20.glGetUniformLocation(program, "modetype");

        yawLoc0 = GLES20.glGetUniformLocation(program, "yaw0");
        yawLoc1 = GLES20.glGetUniformLocation(program, "yaw1");
        yawLoc2 = GLES20.glGetUniformLocation(program, "yaw2");
        yawLoc3 = GLES20.glGetUniformLocation(program, "yaw3");

        textureLoc0 = GLES20.glGetUniformLocation(program, "u_Texture0");
        textureLoc1 = GLES20.glGetUniformLocation(program, "u_Texture1");
        textureLoc2 = GLES20.glGetUniformLocation(program, "u_Texture2");
        textureLoc3 = GLES20.glGetUniformLocation(program, "u_Texture3");

        // get handle for "a_Position"、"a_TexCoordinate0"、"a_TexCoordinate1"、"a_TexCoordinate2"、"a_TexCoordinate3"
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        //for texture0-3
        texCoordLoc0 = GLES20.glGetAttribLocation(program, "a_TexCoordinate0");
        texCoordLoc1 = GLES20.glGetAttribLocation(program, "a_TexCoordinate1");
        texCoordLoc2 = GLES20.glGetAttribLocation(program, "a_TexCoordinate2");
        texCoordLoc3 = GLES20.glGetAttribLocation(program, "a_TexCoordinate3");
    }

    @Override
    protected void draw(float[] mMatrix) {
        // Without all four coordinate buffers there is nothing valid to sample, so the frame is
        // skipped.
        if (texCoordBuffer0 == null || texCoordBuffer1 == null || texCoordBuffer2 == null || texCoordBuffer3 == null) {
            return;
        }

        // The base geometry is rebuilt only when switching into or out of LINEFLAT, and never when
        // the target is the plane mode. currentViewMode changes only inside this branch. The call
        // goes to the base class setImage, so the per-lens coordinates computed by this class are
        // kept.
        if (!viewMode.equals(currentViewMode)
                && !viewMode.equals(ViewMode.VIEWMODE_PLANE)) {
            if (image.url != null) {
                if (ViewMode.VIEWMODEL_LINEFLAT.equals(currentViewMode)
                        || viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)) {
                    super.setImage(this.image);
                    currentViewMode = viewMode;
                }
            }
        }

        GLES20.glEnableVertexAttribArray(positionLocation);

        //Set the ModelViewProjection matrix
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, mvpMatrix, 0);

        //Set the Yaw value
        GLES20.glUniform1f(yawLoc0, yawOffset0);
        GLES20.glUniform1f(yawLoc1, yawOffset1);
        GLES20.glUniform1f(yawLoc2, yawOffset2);
        GLES20.glUniform1f(yawLoc3, yawOffset3);

        //Set the value0-3 uniforms
        GLES20.glUniform1f(valueLoc0, offsetX);
        GLES20.glUniform1f(valueLoc1, offsetY);
        GLES20.glUniform1f(valueLoc2, offsetZ);
        GLES20.glUniform1f(valueLoc3, zoom);

        //Set the Texture0
        textures[0].bind();
        // Each sampler is told the index of the texture unit its texture is bound to. That index
        // must match the glActiveTexture unit selected before the bind.
        GLES20.glUniform1i(textureLoc0, 0);//传到着色器中
        GLES20.glEnableVertexAttribArray(texCoordLoc0);
        // Each vertex has two floats, and a stride of 0 means the coordinates are tightly packed,
        // as setImage laid them out.
        GLES20.glVertexAttribPointer(texCoordLoc0, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer0);

        //Set the Texture1
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        textures[1].bind();
        GLES20.glUniform1i(textureLoc1, 1);//传到着色器中
        GLES20.glEnableVertexAttribArray(texCoordLoc1);
        GLES20.glVertexAttribPointer(texCoordLoc1, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer1);

        //Set the Texture2
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        textures[2].bind();
        GLES20.glUniform1i(textureLoc2, 2);//传到着色器中
        GLES20.glEnableVertexAttribArray(texCoordLoc2);
        GLES20.glVertexAttribPointer(texCoordLoc2, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer2);

        //Set the Texture3
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        textures[3].bind();
        GLES20.glUniform1i(textureLoc3, 3);//传到着色器中
        GLES20.glEnableVertexAttribArray(texCoordLoc3);
        GLES20.glVertexAttribPointer(texCoordLoc3, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer3);

        //Set the view mode type
        if (viewMode.equals(ViewMode.VIEWMODEL_LINEFLAT)) {
            // In LINEFLAT mode the same vertex buffer is read with 2 components per vertex, and
            // the shader is told mode 2. Otherwise each vertex is read with 3 components and mode
            // 1.
            modeType = 2;
            GLES20.glUniform1i(modeTypeLoc, modeType);
            GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        } else {
            modeType = 1;
            GLES20.glUniform1i(modeTypeLoc, modeType);
            GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        }

        //Draw the triangle strip
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
    }

    @Override
    public void setPhotoAt(Bitmap bitmap, int pos) {
        // pos must be 0 to 3, the lens index whose texture receives the bitmap. Any other value
        // throws ArrayIndexOutOfBoundsException.
        textures[pos].setPhoto(bitmap);
    }

    @Override
    public void initLineProgram(Context context) {
        // Same as initFlatProgram but with the non-video fisheye fragment shader. It additionally
        // looks up value0 to value3, which draw fills with offsetX, offsetY, offsetZ and zoom.
        String vertexShader = ShaderLoader.loadFisheyeVertexShader(context);
        String fragmentShader = ShaderLoader.loadFisheyeFragmentShader(context);

        int vertex = ShaderLoader.compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment = ShaderLoader.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);

        program = ShaderLoader.linkProgram(vertex, fragment, new String[]{
                "a_Position",
                "a_TexCoordinate0",
                "a_TexCoordinate1",
                "a_TexCoordinate2",
                "a_TexCoordinate3"});

        // get handle for "u_MVPMatrix" and "u_Texture0" "u_Texture1" "u_Texture2" "u_Texture3"
        mvpLocation = GLES20.glGetUniformLocation(program, "u_MVPMatrix");
        modeTypeLoc = GLES20.glGetUniformLocation(program, "modetype");

        yawLoc0 = GLES20.glGetUniformLocation(program, "yaw0");
        yawLoc1 = GLES20.glGetUniformLocation(program, "yaw1");
        yawLoc2 = GLES20.glGetUniformLocation(program, "yaw2");
        yawLoc3 = GLES20.glGetUniformLocation(program, "yaw3");

        valueLoc0 = GLES20.glGetUniformLocation(program, "value0");
        valueLoc1 = GLES20.glGetUniformLocation(program, "value1");
        valueLoc2 = GLES20.glGetUniformLocation(program, "value2");
        valueLoc3 = GLES20.glGetUniformLocation(program, "value3");

        textureLoc0 = GLES20.glGetUniformLocation(program, "u_Texture0");
        textureLoc1 = GLES20.glGetUniformLocation(program, "u_Texture1");
        textureLoc2 = GLES20.glGetUniformLocation(program, "u_Texture2");
        textureLoc3 = GLES20.glGetUniformLocation(program, "u_Texture3");

        // get handle for "a_Position"、"a_TexCoordinate0"、"a_TexCoordinate1"、"a_TexCoordinate2"、"a_TexCoordinate3"
        positionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        //for texture0-3
        texCoordLoc0 = GLES20.glGetAttribLocation(program, "a_TexCoordinate0");
        texCoordLoc1 = GLES20.glGetAttribLocation(program, "a_TexCoordinate1");
        texCoordLoc2 = GLES20.glGetAttribLocation(program, "a_TexCoordinate2");
        texCoordLoc3 = GLES20.glGetAttribLocation(program, "a_TexCoordinate3");
    }


}
