// Stands in for Tencent MTA's StatConfig (com.tencent.mta:mta-sdk, not served). Plain stand-in for analytics: it
// keeps the install channel (set here, else the manifest's "InstallChannel" meta-data, as MTA reads it); nothing
// is reported anywhere.
package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class StatConfig {

    private static volatile String installChannel;

    public static String getInstallChannel(Context context) {
        if (installChannel != null) return installChannel;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get("InstallChannel");
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void setInstallChannel(String channel) {
        installChannel = channel;
    }
}
