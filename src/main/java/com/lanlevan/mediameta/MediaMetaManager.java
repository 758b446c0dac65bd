/*
 * Serves as the public entry point, a lazily created singleton. It forwards metadata reads to the
 * native library, writes picture EXIF tags with ExifInterface, and writes video metadata through
 * the native writer. When a source or destination path contains a space, the video path stages the
 * files in a fresh temporary directory, copies the result back, and then deletes the staging
 * files.
 */
package com.lanlevan.mediameta;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediaMetaManager {
	private static MediaMetaManager instance;

	private MediaMetaManager() {
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public synchronized static MediaMetaManager getInstance() {
		if (instance == null) {
			instance = new MediaMetaManager();
		}
		return instance;
	}

	/**
	 * 获取媒体meta信息
	 *
	 * @param path 媒体文件路径
	 * @return CameraMediaInfo
	 */
	public CameraMediaInfo getCameraInfo(String path) {
		return MediaMetaJni.getCameraMediaInfo(path);
	}


	/**
	 * 从直播地址获取媒体信息
	 *
	 * @param url           直播地址
	 * @param lAbsTimestamp 时间戳
	 * @return LiveMediaInfo
	 */
	public LiveMediaInfo getLiveMetaInfo(String url, long lAbsTimestamp) {
		return MediaMetaJni.getLiveMetaInfo(url, lAbsTimestamp);
	}


	/**
	 * 设置图片Exif单个属性
	 */
	public boolean setPictureExif(String path, MetaItem exifItem) {
		// Wraps the single item so both entry points share the same validation and save.
		List<MetaItem> exifItems = new ArrayList<MetaItem>(1);
		exifItems.add(exifItem);
		return setPictureExifs(path, exifItems);
	}

	/**
	 * 设置图片Exif多个属性
	 */
	public boolean setPictureExifs(String path, List<MetaItem> items) {
		if (path == null || path.isEmpty() || items == null || items.size() == 0) {
			return false;
		}

		try {
			ExifInterface exifInterface = new android.media.ExifInterface(path);

			for (MetaItem item : items) {
				// All attributes are set first and then written in one saveAttributes call; any
				// IOException turns into false.
				exifInterface.setAttribute(item.key, item.value);
			}
			exifInterface.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 设置视频metas
	 *
	 * @param srcVideoPath 源视频路径
	 * @param dstVideoPath 生成视频路径
	 * @param metas        要设置的meta
	 * @return 是否成功
	 */
	public boolean setVideoMetas(String srcVideoPath, String dstVideoPath, List<MetaItem> metas) {
		if (srcVideoPath == null || dstVideoPath == null || metas == null || metas.size() == 0) {
			return false;
		}

		/*
		 * write meta
		 */
		String path = "/mnt/sdcard/temp/" + UUID.randomUUID().toString() + "/";
		// Each call gets its own UUID-named directory, so concurrent calls never share staging
		// files.
		File dstFile = new File(path);
		if (!dstFile.exists()) { // 如果文件夹不存在
			dstFile.mkdirs();
		}

		String srcPath = srcVideoPath.trim();
		String dstPath = dstVideoPath.trim();
		// 路径带空格时改用临时目录中的文件
		boolean isSrcHasEmptyChar = srcVideoPath.contains(" ");
		if (isSrcHasEmptyChar) {
			srcPath = path + System.currentTimeMillis() + "src.MP4";
			if (!FileUtils.copyFile(srcVideoPath, srcPath)) {
				return false;
			}
		}
		boolean isDstHasEmptyChar = dstVideoPath.contains(" ");
		if (isDstHasEmptyChar) {
			// The native writer targets this staging file, which is copied to the real destination
			// only after a successful write.
			dstPath = path + System.currentTimeMillis() + "dst.MP4";
		}

		int size = metas.size();
		String[] metaKeys = new String[size];
		String[] metaValues = new String[size];
		for (int i = 0; i < size; i++) {
			MetaItem meta = metas.get(i);
			// A null item or one with a null key or value aborts the whole call with false.
			if (meta == null || !meta.isValidate()) return false;
			metaKeys[i] = meta.key;
			metaValues[i] = meta.value;
		}


		boolean managerResult = MediaMetaJni.setVideoMetaData(srcPath, dstPath, metaKeys, metaValues);


		boolean result = managerResult;
		if (managerResult) {
			if (isDstHasEmptyChar) {
				// A failed copy back makes the call return false even though the native write
				// succeeded.
				result = FileUtils.copyFile(dstPath, dstVideoPath);
			}
		}

		// 应该保证在write meta之后删除
		FileUtils.delDir(path);
		// delDir removes only the staged files, so the now-empty directory is deleted separately
		// afterwards.
		dstFile.delete();
		return result;
	}


	public String getOneSphereCalibration(Bitmap bitmap) {
		return null;
	}
}
