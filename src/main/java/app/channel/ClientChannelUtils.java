package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.ChannelReader;

import com.valvivio.video.db.AppSysPrefs;

/**
 * The distribution channel of the installed app: the channel written into the APK
 * (META-INF/channel_*, read once by ChannelReader and kept in the preferences), else the
 * UMENG_CHANNEL meta-data of the manifest; null when neither is there.
 */
public class ClientChannelUtils {

    private static final String KEY_CHANNEL_NAME = "key_channel_name";

    public static String getChannel(Context context) {
        AppSysPrefs prefs = AppSysPrefs.getInstance(context);
        String channel = prefs.getString(KEY_CHANNEL_NAME);
        if (TextUtils.isEmpty(channel)) {
            try {
                ChannelReader.readChannelFromApk(context);
            } catch (RuntimeException e) {
                // no readable APK (e.g. not installed from a file)
            }
            channel = prefs.getString(KEY_CHANNEL_NAME);
        }
        if (TextUtils.isEmpty(channel)) {
            channel = readMetaData(context, "UMENG_CHANNEL");
        }
        return TextUtils.isEmpty(channel) ? null : channel;
    }

    private static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) return null;
            Object value = meta.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
