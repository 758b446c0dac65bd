// Stands in for the garnetro QQ helper SDK (in-house wrapper of Tencent's QQ Connect SDK, not served): sign-in and
// sharing through the QQ app cannot happen here, so this is a plain stand-in. login() reports that QQ is not
// installed through QQLoginListener.onError; nothing is ever signed in.
package com.garnetro.qqhelper;

import android.app.Activity;
import android.util.Log;

import com.garnetro.qqhelper.login.listener.QQLoginListener;

public final class QQHelper {

    public static final int ERROR_NOT_INSTALLED = -1001;
    private static final QQHelper INSTANCE = new QQHelper();
    private static boolean debug;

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
        listener.onError(ERROR_NOT_INSTALLED, "QQ is not installed", "QQ sign-in is not available in this build");
    }
}
