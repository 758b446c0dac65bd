/*
 * Wraps the native command runner and thumbnail extractors with argument checks, and can save a
 * thumbnail to disk as JPEG. getVideoThumb calls the path-based getVideoThumbBitmap, which hands
 * over to MediaMetaJni. The FileDescriptor overload first turns the descriptor into a raw integer,
 * which it reads by reflection on old API levels or takes from a duplicate on newer ones.
 */
package com.lanlevan.mediameta;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

public class FfmegUtils {

	public static int executeCmd(String cmd) {
		int ret = MediaMetaJni.ffmpegCmd(cmd);
		return ret;
	}

	public static boolean getVideoThumb(String srcPath, String dstPath, int width, int height) {
		// An empty destination returns false before any decoding work is done.
		if (dstPath == null || TextUtils.isEmpty(dstPath)) {
			return false;
		}
		Bitmap bitmap = getVideoThumbBitmap(srcPath, width, height);
		if (bitmap == null) {
			return false;
		}
		File dstFile = new File(dstPath);
		// Missing parent directories are created so that FileOutputStream can open the file.
		if (!dstFile.getParentFile().exists()) {
			dstFile.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(dstFile);
			// JPEG at quality 100; any write or close exception is printed and reported as false.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static Bitmap getVideoThumbBitmap(String path, int width, int height) {
		if (path == null || TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}

		// A value of -1 is passed unchanged to the native call; zero or any other negative value
		// returns null.
		if (width != -1 && width <= 0) {
			return null;
		}

		if (height != -1 && height <= 0) {
			return null;
		}

		return MediaMetaJni.getVideoThumbBitmap(path, width, height);
	}


	public static Bitmap getVideoThumbBitmap(FileDescriptor fd, int width, int height) {
		if (fd == null) {
			return null;
		}

		if (width != -1 && width <= 0) {
			return null;
		}

		if (height != -1 && height <= 0) {
			return null;
		}
		int descriptor = -1;
		// Below API 12, the integer is read from the descriptor's private field by reflection, and
		// lookup or access failures are rethrown unchecked.
		if (Build.VERSION.SDK_INT < 12) {
			try {
				Field descriptorField;
				descriptorField = fd.getClass().getDeclaredField("descriptor");
				descriptorField.setAccessible(true);
				descriptor = descriptorField.getInt(fd);
			} catch (NoSuchFieldException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		} else {// API 12 及以上，可以从ParcelFileDescriptor对象中获取文件描述符
			ParcelFileDescriptor pFd = null;
			try {
				// The duplicate belongs to this method and is closed in finally, so the thumbnail
				// has to be read before that close; the caller's fd stays open.
				pFd = ParcelFileDescriptor.dup(fd);
				descriptor = pFd.getFd();
				if (descriptor == -1) {
					return null;
				}
				// 在关闭复制的描述符之前读取缩略图
				return MediaMetaJni.getVideoThumbBitmapByFileDiscriptor(descriptor, width, height);
			} catch (Exception e) {
				// 获取不到文件描述符或读取失败
			} finally {
				if (pFd != null) {
					try {
						pFd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// -1 means no usable descriptor was obtained.
		if (descriptor == -1) {
			return null;
		} else {
			return MediaMetaJni.getVideoThumbBitmapByFileDiscriptor(descriptor, width, height);
		}
	}
}
