/*
 * Declares the native entry points of the mediameta library, each implemented in native code. The
 * class is package-private, so outside callers reach it through MediaMetaManager and FfmegUtils.
 */
package com.lanlevan.mediameta;

import android.graphics.Bitmap;

class MediaMetaJni {
	static {
		// Runs once when the class is first initialized; if the library cannot be found, the load
		// throws UnsatisfiedLinkError.
		System.loadLibrary("mediameta");
	}

	static native CameraMediaInfo getCameraMediaInfo(String filePath);

	static native LiveMediaInfo getLiveMetaInfo(String url, long lAbsTimestamp);

	/**
	 * 设置视频metas
	 *
	 * @param srcVideoPath 原始视频路径
	 * @param dstVideoPath 生成视频路径
	 * @return boolean
	 */
	static native boolean setVideoMetaData(String srcVideoPath, String dstVideoPath, String[] metaKeys, String[] metaValues);

	/**
	 * ffmpeg 调用配置参数
	 *
	 * @param szCommand ffmpeg执行参数
	 * @return int
	 */
	static native int ffmpegCmd(String szCommand);

	static native Bitmap getVideoThumbBitmap(String path, int width, int height);
	static native Bitmap getVideoThumbBitmapByFileDiscriptor(int descriptor, int width, int height);
	static native String getOneSphereCalibration(Bitmap bitmap);

	static native CameraMediaInfo getCameraMediaInfoByCalibration(String sku, String calibration);
}
