package com.player.sensor2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the device orientation for the gyro view: the rotation vector sensor when there is one (mode 0), else the
 * game rotation vector (mode 1), else accelerometer and magnetometer (mode 2); mode 3 when no sensor is usable.
 * Gives the 4x4 rotation matrix, the last raw vector and the heading (degrees, less the offset).
 */
public class SensorReader implements SensorEventListener {
    public static final int MODE_ROTATION_VECTOR = 0;
    public static final int MODE_GAME_ROTATION_VECTOR = 1;
    public static final int MODE_ACCELEROMETER_MAGNETOMETER = 2;
    public static final int MODE_NONE = 3;

    private SensorManager sensorManager;
    private int sensorMode = MODE_NONE;
    private boolean enabled;
    private boolean registered;
    private float offset;
    private final float[] rotationMatrix = new float[16];
    private final float[] vector = new float[3];
    private final float[] gravity = new float[3];
    private final float[] geomagnetic = new float[3];
    private boolean hasGravity, hasGeomagnetic;

    public SensorReader() {
        android.opengl.Matrix.setIdentityM(rotationMatrix, 0);
    }

    public synchronized void init(Context context) {
        if (sensorManager == null && context != null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            register();
        } else {
            unregister();
        }
    }

    private void register() {
        if (registered || sensorManager == null) {
            return;
        }
        Sensor rotation = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        Sensor game = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnet = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (rotation != null) {
            sensorMode = MODE_ROTATION_VECTOR;
            registered = sensorManager.registerListener(this, rotation, SensorManager.SENSOR_DELAY_GAME);
        } else if (game != null) {
            sensorMode = MODE_GAME_ROTATION_VECTOR;
            registered = sensorManager.registerListener(this, game, SensorManager.SENSOR_DELAY_GAME);
        } else if (accel != null && magnet != null) {
            sensorMode = MODE_ACCELEROMETER_MAGNETOMETER;
            registered = sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_GAME)
                    & sensorManager.registerListener(this, magnet, SensorManager.SENSOR_DELAY_GAME);
        } else {
            sensorMode = MODE_NONE;
        }
    }

    private void unregister() {
        if (registered && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        registered = false;
    }

    public synchronized void stop() {
        enabled = false;
        unregister();
    }

    public synchronized void setOffset(float offset) {
        this.offset = offset;
    }

    public synchronized int getSensorMode() {
        return sensorMode;
    }

    public synchronized float[] getRotationMatrix() {
        return rotationMatrix.clone();
    }

    public synchronized float[] getVector() {
        return vector.clone();
    }

    /** The heading (azimuth) in degrees, less the offset. */
    public synchronized double getSensorValue() {
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientation);
        return Math.toDegrees(orientation[0]) - offset;
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (!enabled) {
            return;
        }
        int type = event.sensor.getType();
        if (type == Sensor.TYPE_ROTATION_VECTOR || type == Sensor.TYPE_GAME_ROTATION_VECTOR) {
            System.arraycopy(event.values, 0, vector, 0, 3);
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        } else if (type == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(event.values, 0, gravity, 0, 3);
            System.arraycopy(event.values, 0, vector, 0, 3);
            hasGravity = true;
        } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        if (sensorMode == MODE_ACCELEROMETER_MAGNETOMETER && hasGravity && hasGeomagnetic) {
            SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
