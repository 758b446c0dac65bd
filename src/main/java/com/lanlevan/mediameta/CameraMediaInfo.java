/*
 * Holds camera metadata on top of MediaInfo: a raw integer camera code plus serial number and
 * calibration strings. Getters trim the strings and turn the code into a CameraId and then into a
 * player device string.
 */
package com.lanlevan.mediameta;

public class CameraMediaInfo extends MediaInfo {
	protected int _cameraId;


	protected String serialNumber;
	protected String calibration;

	public String getCalibration() {
		// A null calibration stays null rather than becoming an empty string.
		return calibration == null ? null : calibration.trim();
	}

	/**
	 * Each code listed in CameraId maps to its constant; any other value, zero included, yields
	 * UnKnow.
	 */
	public CameraId getCameraId() {
		switch (_cameraId) {
			case 1:
				return CameraId.Sphere800;
			case 2:
				return CameraId.SphereS;

			case 10:
				return CameraId.Twin_01;
			case 11:
				return CameraId.Twin_02;
			case 12:
				return CameraId.Twin_03;
			case 13:
				return CameraId.Liveman_D1;
			case 14:
				return CameraId.Dragon;
			case 15:
				return CameraId.NIX;

			case 100:
				return CameraId.F4;

			case 101:
				return CameraId.F4_Pro;

			case 200:
				return CameraId.OneFishEye;
			case 201:
				return CameraId.TwoFishEye;
			case 202:
				return CameraId.FourFishEye;

			default:
				return CameraId.UnKnow;
		}
	}

	/**
	 * For example, code 14 gives Dragon and so "2002". F4, F4_Pro, FourFishEye and UnKnow fall to
	 * the default and keep "0".
	 */
	public String getPlayerDevive() {
		String devive = "0";
		switch (getCameraId()) {
			case Sphere800:
			case SphereS:
			case OneFishEye:
				devive = "11";
				break;
			case Twin_01:
			case Twin_02:
			case Twin_03:
			case Liveman_D1:
			case Dragon:
			case NIX:
			case TwoFishEye:
				devive = "2002";
				break;
			default:
				break;
		}
		return devive;
	}



	public String getSerialNumber() {
		return serialNumber == null ? null : serialNumber.trim();
	}

}
