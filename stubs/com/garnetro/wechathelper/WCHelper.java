// Stands in for the garnetro WeChat helper SDK (in-house wrapper of the WeChat OpenSDK sign-in flow, not served):
// sign-in through the WeChat app cannot happen here, so this is a plain stand-in. authLogin() reports that WeChat is
// not installed through WCAuthListener.onAuthFailed; nothing is ever signed in.
package com.garnetro.wechathelper;

import android.content.Context;
import android.util.Log;

import com.garnetro.wechathelper.listener.WCAuthListener;

public final class WCHelper {

    public static final int ERROR_NOT_INSTALLED = -1001;
    private static WCHelper instance;
    private boolean debug;

    private WCHelper(Context context) {
    }

    public static synchronized WCHelper getInstance(Context context) {
        if (instance == null) instance = new WCHelper(context.getApplicationContext());
        return instance;
    }

    /** Turns the helper's logging on or off. */
    public void setDebug(boolean debugMode) {
        debug = debugMode;
    }

    public void authLogin(WCAuthListener listener) {
        if (debug) Log.d("WCHelper", "WeChat sign-in requested: WeChat is not available on this device");
        listener.onAuthFailed(ERROR_NOT_INSTALLED, "WeChat is not installed");
    }
}
