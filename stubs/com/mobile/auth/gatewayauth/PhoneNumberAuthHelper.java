// Stands in for the Aliyun phone-number (one-key) login SDK's PhoneNumberAuthHelper (alicom phonenumberauthsdk, not
// served; the real one loads a native library and the operators' SDKs). Plain stand-in for one-key phone login: the
// environment check says no 4G auth, and getLoginToken answers onTokenFailed with a TokenRet JSON saying one-key
// login is not available.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.InitResult;

public class PhoneNumberAuthHelper {

    public static final String CODE_NOT_AVAILABLE = "600004";

    private static PhoneNumberAuthHelper instance;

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

    /** Whether one-key login can run here: never (no operator gateway). */
    public InitResult checkAuthEnvEnable() {
        return new InitResult(false);
    }

    public void getLoginToken(int timeoutMillis) {
        final TokenResultListener target = listener;
        if (target == null) return;
        final String ret = "{\"code\":\"" + CODE_NOT_AVAILABLE + "\",\"msg\":\"one-key login is not available: "
                + "no 4G operator authentication in this build\",\"token\":null,\"vendorName\":null}";
        mainHandler.post(() -> target.onTokenFailed(ret));
    }

    public void hideLoginLoading() {
    }

    public void quitAuthActivity() {
    }
}
