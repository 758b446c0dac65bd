// Stands in for the garnetro WeChat helper SDK (in-house wrapper of the WeChat OpenSDK sign-in flow, not served):
// sign-in through the WeChat app cannot happen here, so this is a plain stand-in. authLogin() reports that WeChat is
// not installed through WCAuthListener.onAuthFailed; nothing is signed in unless a test grants it (grantedToken and
// grantedUser are set only from the test tree, src/test/java/com/garnetro/wechathelper/WCSignInGrant.java).
package com.garnetro.wechathelper;

import android.content.Context;
import android.util.Log;

import com.garnetro.wechathelper.listener.WCAuthListener;
import com.garnetro.wechathelper.net.response.AccessTokenInfo;
import com.garnetro.wechathelper.net.response.WeChatUserInfo;

public final class WCHelper {

    public static final int ERROR_NOT_INSTALLED = -1001;
    private static WCHelper instance;
    /** The sign-in the next authLogin() grants, set only by a test; used once. */
    static AccessTokenInfo grantedToken;
    static WeChatUserInfo grantedUser;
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
        AccessTokenInfo token = grantedToken;
        WeChatUserInfo user = grantedUser;
        grantedToken = null;
        grantedUser = null;
        if (token != null) {
            listener.onAuthing();
            listener.onAuthSucceed(token, user);
            return;
        }
        listener.onAuthFailed(ERROR_NOT_INSTALLED, "WeChat is not installed");
    }
}
