// Stands in for the garnetro QQ helper SDK's share helper, obfuscated in the shipped SDK as class
// `com.garnetro.qqhelper.a` (renamed a_2 by the decompiler; the app calls it `a_2.b()`). Plain stand-in: sharing to
// QQ or QZone needs the QQ app, so both report failure to the listener.
package com.garnetro.qqhelper;

import android.app.Activity;

public final class a_2 {

    public static final int ERROR_NOT_INSTALLED = -1001;
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    /** The share helper. */
    public static a_2 b() {
        return INSTANCE;
    }

    /** Shares a link to a QQ chat. */
    public void a(Activity activity, String title, String text, String url, String thumbUrl,
                  com.garnetro.qqhelper.share.a.a_2 listener) {
        listener.a(ERROR_NOT_INSTALLED, "QQ is not installed", "sharing to QQ is not available in this build");
    }

    /** Shares a link to QZone. */
    public void b(Activity activity, String title, String text, String url, String thumbUrl,
                  com.garnetro.qqhelper.share.a.a_2 listener) {
        listener.a(ERROR_NOT_INSTALLED, "QQ is not installed", "sharing to QZone is not available in this build");
    }
}
