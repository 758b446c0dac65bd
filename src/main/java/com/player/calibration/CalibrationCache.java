/*
 * Stores calibration strings in a private SharedPreferences file, keyed by a file identity. init
 * must run before any read or write, because both use the static preferences handle that init
 * sets. Writes are accepted only when the value splits on underscores into exactly ten parts.
 */
package com.player.calibration;

import android.content.Context;
import android.content.SharedPreferences;

class CalibrationCache {

    private static SharedPreferences sp;

    private static boolean isInited = false;

    /**
     * A value passes only when splitting on "_" gives exactly ten fields, which is the shape
     * CalibrationManager formats.
     */
    private static boolean checkCalibration(String calibration) {
        if (calibration == null) return false;

        String[] temp = calibration.split("_");
        if (temp != null && temp.length == 10) return true;

        return false;
    }

    public static boolean addCalibration(String key, String value) {
        if (key == null) return false;
        if (value == null) return false;

        if (checkCalibration(value)) {
            synchronized (CalibrationCache.class) {
                // commit() writes synchronously on the calling thread, which here is the manager's
                // worker.
                sp.edit().putString(key, value).commit();
                return true;
            }
        }

        return false;
    }

    public static String getCircleStructCache(String key) {
        String value = sp.getString(key, null);

        if (value == null || checkCalibration(value) == false) {
            // Deletes a stored entry that fails the ten-field check, so later lookups for this key
            // miss.
            sp.edit().remove(key).commit();
        }

        return value;
    }

    public static synchronized void init(Context context) {
        if (isInited) return;

        sp = context.getSharedPreferences("calibration_cache", Context.MODE_PRIVATE);

        isInited = true;
    }
}
