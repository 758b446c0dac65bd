/*
 * Resolves a calibration string for a media file. It derives an identity key, looks that key up in
 * CalibrationCache, and on a miss grabs a thumbnail bitmap, fits a circle on it and caches the
 * formatted result. All work runs on one single-thread executor, so tasks run in submission order,
 * and init should be submitted before any lookup so the cache is ready. Results reach the listener
 * through a Handler on the main looper.
 */
package com.player.calibration;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.player.util.FfmpegUtils;
import com.player.util.GLGetCircle;
import com.player.util.Md5Util;
import com.player.util.structs.CircleStruct;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CalibrationManager {

	private static CalibrationManager instance;
	public static synchronized CalibrationManager getInstance() {
		if (instance == null) {
			instance = new CalibrationManager();
		}
		return instance;
	}

	private static final int THRESHOLD = 47;
	private GLGetCircle glgetcircle;
	/**
	 * These are the only device types getCircleStructByIdentity accepts, and any other type fails
	 * at once.
	 */
	List<Integer> DEVICES;

	private static Handler handler;
	/**
	 * This is 1 GiB (1073741824 bytes): files up to this size are keyed by MD5, and larger ones by
	 * path, length and modification time.
	 */
	private static final long FILE_MAX_LENGTH = (1024 * 1024 * 1024);
	static {
		handler = new Handler(Looper.getMainLooper());
	}

	ExecutorService cachedThreadPool;
	FfmpegUtils ffmpegUtils;

	private CalibrationManager() {
		glgetcircle = new GLGetCircle();
		DEVICES = new ArrayList<Integer>(3);
		DEVICES.add(1);
		DEVICES.add(11);
		DEVICES.add(360);
		// There is one worker thread, so tasks never overlap and the nested submit in
		// getCirCleStruct queues behind any earlier task.
		cachedThreadPool = Executors.newFixedThreadPool(1);
		ffmpegUtils = new FfmpegUtils();
	}

	/**
	 * Seeds the search with a circle centred in the bitmap, whose radius and move range scale with
	 * width/4032. For type 1 with w=4032 and h=3024 this gives dr=1512-50=1462 and a range of 160,
	 * while type 360 takes the radius from half the width instead. Any other type keeps a default
	 * struct and a range of 100.
	 */
	final CircleStruct findTheBestCircleStruct(int deviceType, Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		CircleStruct temp = new CircleStruct();
		int circleMoveTryRang = 100;
		if (deviceType == 1) {
			temp.dr = (int) ((h/2) - (float)((float)w/4032) * 50);
			temp.cx = w/2;
			temp.cy = h/2;
			circleMoveTryRang = (int)(((float)w/4032)*160);
		} else if (deviceType == 11) {
			temp.dr = (int) ((h/2) - (float)((float)w/4032) * 50);
			temp.cx = w/2;
			temp.cy = h/2;
			circleMoveTryRang = (int)(((float)w/4032)*160);
		} else if (deviceType == 360) {
			temp.dr = (int) ((w/2) - (float)((float)w/4032) * 50);
			temp.cx = w/2;
			temp.cy = h/2;
			circleMoveTryRang = (int)(((float)w/4032)*160);
		}

		return glgetcircle.findBestCircleFromImage(deviceType, bitmap, temp, THRESHOLD, circleMoveTryRang);
	}

	final void notifyGetCircleStructFailure(final CalibrationListener listener, final int deviceType, final String filePath) {
		if (listener == null) return;

		// Posting to the main looper makes callbacks run on the UI thread, never on the worker.
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetCircleStructFailure(deviceType, filePath);
			}
		});
	}

	final void notifyGetCircleStructSuccess(final CalibrationListener listener, final int deviceType, final String filePath, final String calibration) {
		if (listener == null) return;

		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onGetCircleStructSuccess(deviceType, filePath, calibration);
			}
		});
	}

	public void getCirCleStruct(final int deviceType, final String filePath, final CalibrationListener listener) {
		cachedThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				File file = new File(filePath);
				long length = file.length();
				String key;
				if (length <= FILE_MAX_LENGTH) {
					key = Md5Util.getFileMd5(filePath);
				} else {
					key = "detu_" + file.getAbsolutePath() + "_" + length + "_" + file.lastModified();
				}
				// Runs on the worker and queues a second task rather than doing the lookup inline.
				getCircleStructByIdentity(deviceType, key, filePath, listener);
			}
		});
	}

	public void getCircleStructByIdentity(final int deviceType, final String identity, final String filePath, final CalibrationListener listener) {
		cachedThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				if (DEVICES.contains(deviceType) == false) {
					notifyGetCircleStructFailure(listener, deviceType, filePath);
					return;
				}

				String log = "开始从缓存中获取标注，key:" + identity;
				String value = CalibrationCache.getCircleStructCache(identity);
				log = "从缓存中获取标注，key:" + identity + "," + value;

				if (value != null) {
					notifyGetCircleStructSuccess(listener, deviceType, filePath, value);
					return;
				}

				Bitmap bitmap = ffmpegUtils.geVideoThumbBitmap(filePath);
				log = "截图完成，是否为空：" + (bitmap == null);

				if (bitmap == null) {
					notifyGetCircleStructFailure(listener, deviceType, filePath);
					return;
				}

				CircleStruct temp = findTheBestCircleStruct(deviceType, bitmap);
				log = "找圆完成，是否为空：" + (temp ==null);

				if (temp != null) {
					// Builds ten underscore-separated fields so the value passes
					// CalibrationCache's check; fields two to six hold the radius, the centre x
					// and y, and the bitmap width and height.
					value = String.format(Locale.ENGLISH, "5_%d_%d_%d_%d_%d_236.0_0.0_0.0_0.0", ((int) temp.dr), (int) temp.cx, (int) temp.cy, bitmap.getWidth(), bitmap.getHeight());
					CalibrationCache.addCalibration(identity, value);
					log = "缓存标注：" + value;
					notifyGetCircleStructSuccess(listener, deviceType, filePath, value);
				} else {
					notifyGetCircleStructFailure(listener, deviceType, filePath);
				}
				// Recycled only after the format call has read the width and height.
				bitmap.recycle();
			}
		});
	}

	public void init(final Context context) {
		cachedThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Runs on the same single worker, so lookups submitted after init see the
				// preferences handle already set.
				CalibrationCache.init(context);
			}
		});
	}
}
