/*
 * Receives calibration results, which CalibrationManager delivers on the main thread.
 */
package com.player.calibration;

public interface CalibrationListener {
	void onGetCircleStructFailure(int deviceType, String filePath);
	void onGetCircleStructSuccess(int deviceType, String filePath, String calibration);
}
