// Stands in for the Alipay SDK's AuthTask (com.alipay.sdk:alipaysdk-android, not served). Plain stand-in for sign-in
// through Alipay: authV2 answers resultStatus "6001" (cancelled) with no auth code.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public static final String STATUS_CANCELLED = "6001";

    public AuthTask(Activity activity) {
    }

    /** Asks Alipay to authorise the signed request; blocks like the SDK (call it off the main thread). */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "Alipay is not available in this build: not authorised");
        return result;
    }
}
