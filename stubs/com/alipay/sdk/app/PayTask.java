// Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, not served). Plain stand-in for
// payments: nothing is ever paid; payV2 answers resultStatus "6001" (cancelled) as the SDK does when no payment is made.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public static final String STATUS_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; blocks like the SDK (call it off the main thread). */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "Alipay is not available in this build: not paid");
        return result;
    }
}
