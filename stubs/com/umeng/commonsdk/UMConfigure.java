// Stands in for the Umeng common SDK's UMConfigure (com.umeng.umsdk:common, not served). Plain stand-in for
// analytics: init() keeps the settings and nothing is reported anywhere.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean initialized;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
    }
}
