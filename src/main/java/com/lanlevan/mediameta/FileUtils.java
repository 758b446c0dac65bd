/*
 * Provides two file helpers used by the video metadata path: a byte copy that reports success as a
 * boolean, and a shallow delete of a directory's entries.
 */
package com.lanlevan.mediameta;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
	public static boolean copyFile(String srcPath, String targetPath) {
		if (targetPath == null || srcPath == null || TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(targetPath)) {
			return false;
		}

		boolean state = false;
		InputStream inStream = null;
		OutputStream outStream = null;
		try {
			inStream = new FileInputStream(srcPath);
			outStream = new FileOutputStream(targetPath);
			byte[] bt = new byte[1024];
			int byteRead;
			// Copies in chunks of 1024 bytes until read returns -1 at the end of the stream.
			while ((byteRead = inStream.read(bt)) > 0) {
				outStream.write(bt, 0, byteRead);
			}
			outStream.flush();

			// Only set once the copy and the flush have both finished without throwing; both
			// streams are closed in finally either way.
			state = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) inStream.close();
				if (outStream != null) outStream.close();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		return state;
	}

	public static void delDir(String path) {
		if (path == null || TextUtils.isEmpty(path)) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists()) {
			return;
		}
		// listFiles returns null for a non-directory. Only direct children are deleted, non-empty
		// subdirectories silently stay, and the directory itself is kept.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
