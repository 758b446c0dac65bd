// Stands in for the Aliyun phone-number (one-key) login SDK's PhoneNumberAuthHelper (alicom phonenumberauthsdk, not
// served; the real one loads a native library and the operators' SDKs). Plain stand-in for one-key phone login: the
// environment check says no 4G auth, and getLoginToken answers onTokenFailed with a TokenRet JSON saying one-key
// login is not available. Unless a test grants it (grantedToken, set only from the test tree,
// src/test/java/com/mobile/auth/gatewayauth/OneKeyLoginGrant.java): then the check says yes and the next
// getLoginToken answers onTokenSuccess with code "8000" and that token (the backend stand-in reads it as the number).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.InitResult;

public class PhoneNumberAuthHelper {

    public static final String CODE_NOT_AVAILABLE = "600004";

    private static PhoneNumberAuthHelper instance;
    /** The token the next getLoginToken grants, set only by a test; used once. */
    static String grantedToken;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private boolean debugMode;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /** Whether one-key login can run here: only when a test granted it (no operator gateway otherwise). */
    public InitResult checkAuthEnvEnable() {
        return new InitResult(grantedToken != null);
    }

    public void getLoginToken(int timeoutMillis) {
        final TokenResultListener target = listener;
        if (target == null) return;
        final String token = grantedToken;
        grantedToken = null;
        if (token != null) {
            final String granted = "{\"code\":\"8000\",\"msg\":\"ok\",\"token\":\"" + token + "\",\"vendorName\":\"CMCC\"}";
            mainHandler.post(() -> target.onTokenSuccess(granted));
            return;
        }
        final String ret = "{\"code\":\"" + CODE_NOT_AVAILABLE + "\",\"msg\":\"one-key login is not available: "
                + "no 4G operator authentication in this build\",\"token\":null,\"vendorName\":null}";
        mainHandler.post(() -> target.onTokenFailed(ret));
    }

    public void hideLoginLoading() {
    }

    public void quitAuthActivity() {
    }
}
