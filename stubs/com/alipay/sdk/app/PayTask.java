// Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, not served). Plain stand-in for
// payments: nothing is paid; payV2 answers resultStatus "6001" (cancelled) as the SDK does when no payment is made.
// Only a test may grant the next payment (grantedPayment is set only from the test tree,
// src/test/java/com/alipay/sdk/app/AlipayPayGrant.java): then, as Alipay's server would, it reports the order paid to
// the order's notify_url and answers "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    public static final String STATUS_PAID = "9000";
    public static final String STATUS_FAILED = "4000";
    public static final String STATUS_CANCELLED = "6001";
    /** Whether the next payV2 pays, set only by a test; used once. */
    static boolean grantedPayment;

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; blocks like the SDK (call it off the main thread). */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean granted = grantedPayment;
        grantedPayment = false;
        result.put("resultStatus", granted ? notifyPaid(orderInfo) : STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", granted ? "" : "Alipay is not available in this build: not paid");
        return result;
    }

    /** Tells the order's notify_url that its trade succeeded, as Alipay's server does. */
    private static String notifyPaid(String orderInfo) {
        try {
            Uri order = Uri.parse("alipay://pay?" + orderInfo);
            Matcher trade = Pattern.compile("\"out_trade_no\":\"([^\"]*)\"").matcher(order.getQueryParameter("biz_content"));
            if (!trade.find()) {
                return STATUS_FAILED;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(order.getQueryParameter("notify_url")).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(trade.group(1), "UTF-8"))
                        .getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                String reply = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                return reply.contains("\"retval\":\"ok\"") ? STATUS_PAID : STATUS_FAILED;
            }
        } catch (Exception e) {
            return STATUS_FAILED;
        }
    }
}
