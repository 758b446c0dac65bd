package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * Unzip the file.
     *
     * @param filePath   The zip file path that need to unzip.
     * @param targetPath Unzip file path.
     * @throws Exception
     */
    public static void unzip(String filePath, String targetPath) throws Exception {
        File targetDir = new File(targetPath);
        // mkdir creates only the last folder, so the parent of targetPath must exist.
        if (!targetDir.exists()) {    //If the target directory does not exist, create it.
            targetDir.mkdir();
        }

        ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(filePath));
        ZipEntry zipEntry = null;
        String entryFileName = null;

        //Traverse all compressed files
        while ((zipEntry = zipInputStream.getNextEntry()) != null) {
            entryFileName = zipEntry.getName();

            if (zipEntry.isDirectory()) { // If this zip entry is a file folder, create the folder under the unzip file path.
                // Strips the trailing separator that directory entry names carry.
                entryFileName = entryFileName.substring(0, entryFileName.length() - 1);
                File tempFile = resolveEntry(targetPath, entryFileName);
                tempFile.mkdirs();
            } else {    //If this entry is a file, create it under the unzip path.
                File tempFile = resolveEntry(targetPath, entryFileName);
                // Parents are created here because a file entry may come before its directory
                // entry, or have none at all.
                tempFile.getParentFile().mkdirs();
                tempFile.createNewFile();   //Create the new file under the unzip path

                FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024];
                int length = 0;
                // read returns -1 at the end of the current entry, not the end of the archive.
                while ((length = zipInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                    fileOutputStream.flush();
                }
                fileOutputStream.close();
            }
        }

        zipInputStream.close();
    }

    /**
     * Rejects entries whose canonical path falls outside the target, such as "../x", by throwing
     * IOException, which stops the unzip. The separator-terminated prefix stops "/a/out2" from
     * matching the base "/a/out".
     */
    private static File resolveEntry(String targetPath, String entryName) throws IOException {
        File file = new File(targetPath + File.separator + entryName);
        String base = new File(targetPath + File.separator).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String path = file.getCanonicalPath();
        if (!path.equals(base) && !path.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return file;
    }
}
