// Stands in for the in-house channel switcher library (channel.switcher.core, not served): the distribution
// channel the app reports, which can be switched without rebuilding. refresh() reads it again from the app's
// "channel_switcher" preferences ("channel"), falling back to the manifest's UMENG_CHANNEL meta-data.
package channel.switcher.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class Switch {

    private static final String PREFS = "channel_switcher";
    private static final String KEY_CHANNEL = "channel";
    private static volatile String channel;
    private static volatile boolean loaded;

    private Switch() {
    }

    /** The current channel, or null when none is set anywhere. */
    public static String getSwitchChannel(Context context) {
        if (!loaded) refresh(context);
        return channel;
    }

    public static void refresh(Context context) {
        String value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CHANNEL, null);
        if (value == null || value.isEmpty()) value = manifestChannel(context);
        channel = value;
        loaded = true;
    }

    private static String manifestChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
