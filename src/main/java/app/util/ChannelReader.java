/*
 * Reads a channel name and id packaged inside the installed APK and stores them in AppSysPrefs.
 * The APK at the app's sourceDir is opened as a zip. The first entry whose name starts with
 * META-INF/channel_ is read line by line, and the values are saved only when both are present.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.valvivio.video.db.AppSysPrefs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReader {
    /**
     * 读取渠道信息
     */
    public static void readChannelFromApk(Context context) {
        ZipFile zf = null;
        String channelName = "";
        String channelId = "";
        ZipEntry ze = null;
        String sourceDir = context.getApplicationInfo().sourceDir;
        try {
            zf = new ZipFile(sourceDir);
            Enumeration entries = zf.entries();
            // Only the name prefix is matched, so the first matching entry in zip order is used
            // and any later one is ignored.
            String enteryName = "META-INF/channel_";
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.startsWith(enteryName)) {
                    ze = entry;
                    break;
                }
            }
            if (ze != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(zf.getInputStream(ze)));
                // Line one is the name and line two the id. readLine returns null when the file
                // has fewer lines, and the emptiness check below rejects that.
                channelName = br.readLine();
                channelId = br.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(channelId)) {
            AppSysPrefs.getInstance(context).putString("key_channel_name", channelName);
            AppSysPrefs.getInstance(context).putString("key_channel_id", channelId);
        }
    }

}
