// Stands in for the garnetro QQ helper SDK (in-house wrapper of Tencent's QQ Connect SDK, not served): sign-in and
// sharing through the QQ app cannot happen here, so this is a plain stand-in. login() reports that QQ is not
// installed through QQLoginListener.onError; nothing is signed in unless a test grants it (grantedLogin is set only
// from the test tree, src/test/java/com/garnetro/qqhelper/QQSignInGrant.java).
package com.garnetro.qqhelper;

import android.app.Activity;
import android.util.Log;

import com.garnetro.qqhelper.login.listener.QQLoginListener;
import com.garnetro.qqhelper.login.model.QQLoginInfo;

public final class QQHelper {

    public static final int ERROR_NOT_INSTALLED = -1001;
    private static final QQHelper INSTANCE = new QQHelper();
    private static boolean debug;
    /** The sign-in the next login() grants, set only by a test; used once. */
    static QQLoginInfo grantedLogin;

    private QQHelper() {
    }

    public static QQHelper getInstance() {
        return INSTANCE;
    }

    /** Turns the helper's logging on or off. */
    public static void setDebug(boolean debugMode) {
        debug = debugMode;
    }

    public void login(Activity activity, QQLoginListener listener) {
        if (debug) Log.d("QQHelper", "QQ sign-in requested: QQ is not available on this device");
        listener.onStart();
        QQLoginInfo granted = grantedLogin;
        grantedLogin = null;
        if (granted != null) {
            listener.onSuccess(granted);
            return;
        }
        listener.onError(ERROR_NOT_INSTALLED, "QQ is not installed", "QQ sign-in is not available in this build");
    }
}
