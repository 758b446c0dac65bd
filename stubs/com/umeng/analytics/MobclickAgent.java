// Stands in for the Umeng analytics SDK's MobclickAgent (not served). Plain stand-in for analytics: the signed-in
// account is remembered for the session and nothing is reported anywhere.
package com.umeng.analytics;

public class MobclickAgent {

    private static volatile String profileId;

    /** The account signed in through {@code provider} (e.g. "phone", "qq"). */
    public static void onProfileSignIn(String provider, String id) {
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }
}
