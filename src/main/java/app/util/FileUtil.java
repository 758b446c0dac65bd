package app.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Folders of the app on storage and small file helpers.
 */
public class FileUtil {

    /** root folder of the app on external storage */
    public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ymlive";
    /** cache root: everything below can be cleared */
    public static final String CACHE_ROOT = baseDir + File.separator + "cache";
    /** http cache and downloaded gift animations */
    public static final String CACHE_DIR = CACHE_ROOT + File.separator + "data";
    /** temporary files (screenshots, shared pictures) */
    public static final String cacheDir = CACHE_ROOT + File.separator + "tmp";
    /** cached images (watermark, covers) */
    public static final String IMAGE_CACHE_DIR = CACHE_ROOT + File.separator + "image";
    /** unpacked animation data */
    public static final String DATA_DIR = baseDir + File.separator + "data";
    /** downloaded music */
    public static final String CACHE_MUSIC_DOWNLOAD = baseDir + File.separator + "music";

    /**
     * Returns the folder (created when missing): folder itself when it is an absolute path, otherwise root/folder.
     */
    public static String getSimpleFolder(String root, String folder) {
        File dir = new File(folder);
        if (!dir.isAbsolute()) {
            dir = new File(root, folder);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Deletes everything inside dir (the folder itself stays).
     */
    public static void clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                clearDir(f);
            }
            f.delete();
        }
    }

    /**
     * Reads a whole text file (UTF-8); null when it can't be read.
     */
    public static String readText(String path) {
        if (path == null) return null;
        File file = new File(path);
        if (!file.isFile()) return null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
