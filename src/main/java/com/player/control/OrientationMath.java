/*
 * Converts between orientation forms: direction vectors and their horizontal and vertical angles,
 * yaw-pitch-roll angles, and rotation matrices. The matrices are held either as 16-float
 * column-major arrays for android.opengl.Matrix or as Matrix4 objects. All methods are static and
 * return new objects, so calls share no state.
 */
package com.player.control;

import android.opengl.Matrix;

import static java.lang.Math.acos;
import static java.lang.Math.asin;
import static java.lang.Math.atan;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class OrientationMath {
    /**
     * The horizontal angle is acos of x over the x-z length, which covers 0..π, and it is mirrored
     * to 2π minus that when z is negative. For example, (0,0,-1) gives π/2, then 3π/2. The
     * vertical angle is atan of y over that same length. x and z must not both be 0.
     */
    public static float[] vectorToAngles(float[] vector){
        float[] out = new float[2];
        float len = (float) sqrt(vector[2]*vector[2]+vector[0]*vector[0]);
        out[0] = (float) acos(vector[0]/len);
        if (vector[2] < 0) out[0] = (float) (2*Math.PI) - out[0];
        out[1] = (float) atan(vector[1]/len);
        return out;
    }

    public static float[] invert(float[] i){
        float[] o = new float[16];
        Matrix.invertM(o, 0, i, 0);
        return o;
    }

    /**
     * Only the 3x3 rotation entries are set: entry 15 is 1 and the rest stay 0. All three angles
     * at 0 give cosines 1 and sines 0, which is the identity.
     */
    public static float[] eulerToMatrix(float[] v){//参数顺序：偏航、俯仰、横滚（弧度）
        float sr = (float) sin(v[2]);
        float cr = (float) cos(v[2]);
        float sp = (float) sin(v[1]);
        float cp = (float) cos(v[1]);
        float sy = (float) sin(v[0]);
        float cy = (float) cos(v[0]);

        float[] mat = new float[16];
        mat[0] = cr*cy + sr*sp*sy;
        mat[1] = -cr*sy + sr*sp*cy;
        mat[2] = sr*cp;
        mat[4] = sy*cp;
        mat[5] = cy*cp;
        mat[6] = (float)-sp;
        mat[8] = -sr*cy + cr*sp*sy;
        mat[9] = sr*sy + cr*sp*cy;
        mat[10] = cr*cp;

        mat[15] = 1;
        return mat;
    }

    /**
     * With input (0,0,-1), transformVector yields the negated entries 8, 9 and 10 of the inverse.
     */
    public static float[] forwardVector(float[] mat_i){//返回 xyz
        float[] in_f = new float[]{0, 0, -1};
        float[] in_m = invert(mat_i);
        return transformVector(in_f, in_m);
    }

    public static float[] anglesToVector(float[] angles){//传入参数的顺序是 (水平, 竖直)
        float[] vector = new float[3];
        vector[1] = (float) sin(angles[1]);
        float len = (float) cos(angles[1]);
        vector[0] = len*(float) cos(angles[0]);
        vector[2] = len*(float) sin(angles[0]);
        return vector;
    }

    /**
     * Indexes a 9-float row-major 3x3, as built by SensorHelper.getDeviceRotationMatrix, and
     * returns {yaw, pitch, roll}. asin gives -π/2..π/2, so c is never negative and dividing by it
     * keeps the signs tested below. At pitch ±π/2, c is 0.
     */
    public static float[] matrixToEuler(float[] mat){
        float[] euler = new float[3];
        euler[1] = (float) asin(-mat[5]);
        float c = (float) cos(euler[1]);

        float rotx = mat[8]  / c;
        float roty = mat[2] / c;
        float rotz = mat[3] / c;
        float rotxy = mat[4] / c;

        // The clamps stop rounding just past ±1 from making acos return NaN.
        rotx = Math.max(Math.min(1,rotx), -1);
        rotxy = Math.max(Math.min(1,rotxy), -1);

        // acos covers only 0..π, so the sign of mat[3] selects negative yaw and the sign of mat[2]
        // selects negative roll. The identity gives pitch asin(0)=0, c=1, and yaw and roll
        // acos(1)=0.
        euler[0] = (float) acos((double) rotxy);
        if(rotz<0)
            euler[0] = -euler[0];
        euler[2] = (float) acos((double) rotx);
        if(roty<0)
            euler[2] = -euler[2];
        return euler;
    }

    /**
     * Inputs must be unit vectors for the dot product to be the cosine. For example, (1,0,0) and
     * (0,1,0) give acos(0)=π/2.
     */
    public static float angleBetween(float[] a, float[] b){
        float angle = a[0]*b[0] + a[1]*b[1] + a[2]*b[2];
        angle = Math.max(-1, Math.min(1, angle));
        return (float) acos(angle);
    }

    public static float toRadians(float degrees) {
        return (float) Math.toRadians(degrees);
    }

    /**
     * Multiplies the upper-left 3x3 of a column-major matrix by the vector, with entries 0, 4 and
     * 8 as the first row. Translation is ignored, so this suits directions.
     */
    public static float[] transformVector(float[] in, float[] mat){
        return new float[]{in[0]*mat[0] + in[1]*mat[4] + in[2]*mat[8],
                in[0]*mat[1] + in[1]*mat[5] + in[2]*mat[9],
                in[0]*mat[2] + in[1]*mat[6] + in[2]*mat[10]};
    }

    /**
     * For example, 30 becomes 150 degrees, about 2.618 radians.
     */
    public static float supplementRadians(float degrees){//角度转弧度，并获得其补角
        degrees = 180 - degrees;
        return (float) Math.toRadians(degrees);
    }

    /**
     * Normalizes v in place, so the caller's vector changes, and a zero axis gives NaN. The terms
     * follow the same pattern as the fields set in rotationFromAxisRadians.
     */
    public static Matrix4 rotationFromAxisDegrees(Vector3 v, float angle) {
        v.normalize();
        // convert the angle in degrees to radians
        double radians = angle * Math.PI / 180.0;
        float c = (float) cos( radians );
        float s = (float) sin( radians );
        float t = 1.0f - c;

        return new Matrix4(   t*v.x*v.x + c,          t*v.x*v.y + s*v.z,      t*v.z*v.x - s*v.y,       0,
                t*v.x*v.y - s*v.z,      t*v.y*v.y + c,        t*v.y*v.z + s*v.x,       0,
                t*v.z*v.x + s*v.y,      t*v.y*v.z - s*v.x,    t*v.z*v.z + c,       0,
                0,                      0,                    0,              1 );
    }

    /**
     * Treats v as a point with w = 1, adding m03, m13 and m23 as translation.
     */
    public static Vector3 transformPoint(Matrix4 m, Vector3 v) {
        // transform using dot product for each dimension x,y and z
        // and add the translation from column 3
        Vector3 out = new Vector3();
        out.x = m.m00*v.x + m.m01*v.y + m.m02*v.z + m.m03;
        out.y = m.m10*v.x + m.m11*v.y + m.m12*v.z + m.m13;
        out.z = m.m20*v.x + m.m21*v.y + m.m22*v.z + m.m23;
        return out;
    }

    /**
     * The axis is copied before normalizing, so the inputs stay unchanged. For example, π about
     * (0,0,1) gives cos -1 and sin near 0, so m00 and m11 become -1 and m22 stays 1.
     */
    public static Matrix4 rotationFromAxisRadians(float angle, float x, float y, float z) {
        Vector3 v = new Vector3(x, y, z);
        v.normalize();
        final double t = angle;
        float cosX = (float) Math.cos(t);
        float sinX = (float) Math.sin(t);

        Matrix4 m = new Matrix4();
        m.m00 = (cosX + (1-cosX)*v.x*v.x);
        m.m01 = (1-cosX)*v.x*v.y + sinX*v.z;
        m.m02 = (1-cosX)*v.x*v.z - sinX*v.y;

        m.m10 = (1-cosX)*v.x*v.y - sinX*v.z;
        m.m11 = (cosX + (1-cosX)*v.y*v.y);
        m.m12 = (1-cosX)*v.y*v.z + sinX*v.x;

        m.m20 = (1-cosX)*v.x*v.z + sinX*v.y;
        m.m21 = (1-cosX)*v.y*v.z - sinX*v.x;
        m.m22 = (cosX + (1-cosX)*v.z*v.z);

        m.m33 = (1);

        return m;
    }

    /**
     * Multiplies only the 3x3 blocks, so translation is not combined, and m33 is set to 1.
     */
    public static Matrix4 multiplyMatrices(Matrix4 a, Matrix4 b){//a*b
        Matrix4 out = new Matrix4();

        out.m00 = (a.m00*b.m00 + a.m01*b.m10 + a.m02*b.m20);
        out.m01 = (a.m00*b.m01 + a.m01*b.m11 + a.m02*b.m21);
        out.m02 = (a.m00*b.m02 + a.m01*b.m12 + a.m02*b.m22);

        out.m10 = (a.m10*b.m00 + a.m11*b.m10 + a.m12*b.m20);
        out.m11 = (a.m10*b.m01 + a.m11*b.m11 + a.m12*b.m21);
        out.m12 = (a.m10*b.m02 + a.m11*b.m12 + a.m12*b.m22);

        out.m20 = (a.m20*b.m00 + a.m21*b.m10 + a.m22*b.m20);
        out.m21 = (a.m20*b.m01 + a.m21*b.m11 + a.m22*b.m21);
        out.m22 = (a.m20*b.m02 + a.m21*b.m12 + a.m22*b.m22);

        out.m33 = 1;
        return out;
    }
}
