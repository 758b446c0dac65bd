/*
 * Static front end to one shared SensorReader. start initializes and enables it and records the
 * context; callers then read raw values, the vector length, a corrected rotation matrix or Euler
 * angles, and stop ends reading. The corrected matrix depends on the reader's sensor mode and on
 * the display rotation taken from the stored context, and getEulerAngles passes it to
 * OrientationMath.matrixToEuler. All state is static, so every caller shares the one reader and
 * context.
 */
package com.player.control;

import android.app.Activity;
import android.content.Context;

import com.player.sensor2.SensorReader;

public class SensorHelper {
    static SensorReader reader = new SensorReader();
    /**
     * Set by start; until then the display rotation is taken as 0. It must be an Activity, since
     * it is cast to one.
     */
    private static Context context;
    private static final String TAG = "SensorHelper";
    private static float PI = 3.1415927F;

    public static boolean enabled = false;

    /**
     * Private and empty, so the class is used only through its static members; the argument is
     * ignored.
     */
    private SensorHelper(Context context) {
    }

    public static SensorReader getReader(){
        return reader;
    }

    public static float getSensorValue(){
        if (reader != null) {
            return (float)(reader.getSensorValue());
        }
        return 0.0f;
    }

    /**
     * Returns {yaw, pitch, roll} in radians from the corrected matrix, or null when there is no
     * reader.
     */
    public static float[] getEulerAngles() {
        if (reader == null) {
            return null;
        }
        float[] rotationMatrix = getDeviceRotationMatrix();
        if (rotationMatrix != null) {
            return OrientationMath.matrixToEuler(rotationMatrix);
        }
        return null;
    }

    public static void stop(){
        if (reader != null) {
            reader.stop();
        }
    }

    /**
     * Returns the Euclidean length of the first three components of the reader's vector, or 0 with
     * no reader.
     */
    public static float getVectorMagnitude(){
        if (reader != null) {
            float[] buf = reader.getVector();
            return (float) Math.sqrt(buf[0]*buf[0] + buf[1]*buf[1] + buf[2]*buf[2]);
        }
        return 0;
    }

    /**
     * Returns 9 floats holding the corrected 3x3 row by row, all 0 when there is no reader. The
     * reader's 16 floats are copied into a Matrix4, adjusted in the switch, and only the rotation
     * block is copied out.
     */
    static float[] getDeviceRotationMatrix() {
        float[] rotationMatrixCorrected = new float[9];
        if (reader != null) {
            float[] rotationMatrix = reader.getRotationMatrix();
            int sensorMode = reader.getSensorMode();

            int deviceRotation = SurfaceRotation.ROTATION_0;
            if (context != null) {
                // getRotation yields 0 to 3, matching the SurfaceRotation constants.
                deviceRotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
            }

            Matrix4 matrix = new Matrix4(rotationMatrix[0], rotationMatrix[1], rotationMatrix[2], rotationMatrix[3],
                    rotationMatrix[4], rotationMatrix[5], rotationMatrix[6], rotationMatrix[7],
                    rotationMatrix[8], rotationMatrix[9], rotationMatrix[10], rotationMatrix[11],
                    rotationMatrix[12], rotationMatrix[13], rotationMatrix[14], rotationMatrix[15]);

            // 按传感器模式和屏幕方向修正矩阵
            switch (sensorMode) {
                // Modes 0 to 3 all remap for display rotation 0 or 180, while modes 1 and 2 also
                // turn rotation 270 by half a turn about z. Rotation 90 and any other mode are
                // left as read, and modes 0 and 3 behave alike.
                case 0:
                    if (deviceRotation == SurfaceRotation.ROTATION_0 || deviceRotation == SurfaceRotation.ROTATION_180) {
                        // The arguments come from the unmodified array, pairing entries 1 and 0, 5
                        // and 4, 9 and 8, and 13 and 12, with the second of each pair negated.
                        matrix.remap(rotationMatrix[1], -rotationMatrix[0],
                                rotationMatrix[5], -rotationMatrix[4],
                                rotationMatrix[9], -rotationMatrix[8],
                                rotationMatrix[13], -rotationMatrix[12]);
                    }
                    break;
                case 1:
                    if (deviceRotation == SurfaceRotation.ROTATION_270) {
                        // PI about z has cos -1, so m00 and m11 become -1 while m22 stays 1,
                        // turning x and y around.
                        matrix = OrientationMath.multiplyMatrices(
                                OrientationMath.rotationFromAxisRadians(PI, 0, 0, 1), matrix);
                    } else if (deviceRotation == SurfaceRotation.ROTATION_0 || deviceRotation == SurfaceRotation.ROTATION_180) {
                        matrix.remap(rotationMatrix[1], -rotationMatrix[0],
                                rotationMatrix[5], -rotationMatrix[4],
                                rotationMatrix[9], -rotationMatrix[8],
                                rotationMatrix[13], -rotationMatrix[12]);
                    }
                    break;
                case 2:
                    if (deviceRotation == SurfaceRotation.ROTATION_270) {
                        // -PI gives the same matrix as PI apart from the sign of a sine term near
                        // 1e-7.
                        matrix = OrientationMath.multiplyMatrices(
                                OrientationMath.rotationFromAxisRadians(-PI, 0, 0, 1), matrix);
                    } else if (deviceRotation == SurfaceRotation.ROTATION_0 || deviceRotation == SurfaceRotation.ROTATION_180) {
                        matrix.remap(rotationMatrix[1], -rotationMatrix[0],
                                rotationMatrix[5], -rotationMatrix[4],
                                rotationMatrix[9], -rotationMatrix[8],
                                rotationMatrix[13], -rotationMatrix[12]);
                    }
                    break;
                case 3:
                    if (deviceRotation == SurfaceRotation.ROTATION_0 || deviceRotation == SurfaceRotation.ROTATION_180) {
                        matrix.remap(rotationMatrix[1], -rotationMatrix[0],
                                rotationMatrix[5], -rotationMatrix[4],
                                rotationMatrix[9], -rotationMatrix[8],
                                rotationMatrix[13], -rotationMatrix[12]);
                    }
                    break;
            }

            // This is the row-major 9-float layout that matrixToEuler indexes.
            rotationMatrixCorrected[0] = matrix.m00;
            rotationMatrixCorrected[1] = matrix.m01;
            rotationMatrixCorrected[2] = matrix.m02;
            rotationMatrixCorrected[3] = matrix.m10;
            rotationMatrixCorrected[4] = matrix.m11;
            rotationMatrixCorrected[5] = matrix.m12;
            rotationMatrixCorrected[6] = matrix.m20;
            rotationMatrixCorrected[7] = matrix.m21;
            rotationMatrixCorrected[8] = matrix.m22;

        }
        return rotationMatrixCorrected;
    }

    /**
     * The context is stored for display-rotation lookups, and the offset is reset to 0 on every
     * start.
     */
    public static void start(Context context){
        reader.init(context);
        SensorHelper.context = context;
        reader.setEnabled(true);
        setOffset(0);
    }

    public static void setOffset(float value){
        if (reader != null) {
            reader.setOffset(value);
        }
    }

    private class SurfaceRotation {
        static final int ROTATION_0 = 0;
        static final int ROTATION_90 = 1;
        static final int ROTATION_180 = 2;
        static final int ROTATION_270 = 3;
    }
}
