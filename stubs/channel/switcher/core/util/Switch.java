// Stands in for the in-house channel switcher library `channel.switcher.core.util.Switch` (not available):
// it reports the distribution channel written into the installed APK, read again on refresh().
package channel.switcher.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Switch {

    /** The channel is the name of an APK entry `META-INF/channel_<channel>`. */
    private static final String CHANNEL_ENTRY_PREFIX = "META-INF/channel_";

    private static String cachedChannel;
    private static boolean loaded;

    private Switch() {
    }

    /** The APK's channel, or null when the APK carries none. */
    public static synchronized String getSwitchChannel(Context context) {
        if (!loaded) {
            cachedChannel = readChannel(context);
            loaded = true;
        }
        return cachedChannel;
    }

    /** Reads the channel from the APK again. */
    public static synchronized void refresh(Context context) {
        cachedChannel = readChannel(context);
        loaded = true;
    }

    private static String readChannel(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        if (info == null || info.sourceDir == null) {
            return null;
        }
        ZipFile apk = null;
        try {
            apk = new ZipFile(info.sourceDir);
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_ENTRY_PREFIX) && name.length() > CHANNEL_ENTRY_PREFIX.length()) {
                    return name.substring(CHANNEL_ENTRY_PREFIX.length());
                }
            }
            return null;
        } catch (IOException | SecurityException e) {
            return null;
        } finally {
            if (apk != null) {
                try {
                    apk.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
