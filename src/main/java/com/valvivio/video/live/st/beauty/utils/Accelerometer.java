package com.valvivio.video.live.st.beauty.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows how the device is held (from the accelerometer) while the camera preview runs, so that face
 * effects are applied upright: {@link #getDirection()} is 0 (upright), 1 (rotated left), 2 (upside down) or
 * 3 (rotated right). Listening runs between {@link #start()} and {@link #stop()}.
 */
public class Accelerometer implements SensorEventListener {

    private static volatile int direction = 0;

    private final SensorManager sensorManager;
    private boolean listening;

    public Accelerometer(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static int getDirection() {
        return direction;
    }

    public void start() {
        if (listening || sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            listening = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        if (Math.abs(x) > 3 || Math.abs(y) > 3) {
            if (Math.abs(x) > Math.abs(y)) {
                direction = x > 0 ? 1 : 3;
            } else {
                direction = y > 0 ? 0 : 2;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
