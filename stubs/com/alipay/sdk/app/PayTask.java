// Stands in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android, not served). Plain stand-in for
// payments: nothing is paid; payV2 answers resultStatus "6001" (cancelled) as the SDK does when no payment is made.
// Only a test may grant the next payment (grantedPayment is set only from the test tree,
// src/test/java/com/alipay/sdk/app/AlipayPayGrant.java): then, as Alipay's server would, it reports the order paid to
// the order's notify_url, signed (RSA2) with the private key of Alipay's key pair in this process, and answers "9000"
// (paid). The merchant's server (the backend stand-in's Wallet) checks that sign with ALIPAY_PUBLIC_KEY.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;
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
    /** Alipay's keys: a notification is signed with the private one, which stays here. */
    private static final KeyPair ALIPAY_KEYS = newKeys();
    /** Alipay's public key, with which the merchant's server checks a notification's sign. */
    public static final PublicKey ALIPAY_PUBLIC_KEY = ALIPAY_KEYS.getPublic();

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
            String content = "out_trade_no=" + trade.group(1) + "&trade_status=TRADE_SUCCESS"; // its parameters in order
            Signature sign = Signature.getInstance("SHA256withRSA");
            sign.initSign(ALIPAY_KEYS.getPrivate());
            sign.update(content.getBytes(StandardCharsets.UTF_8));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("trade_status=TRADE_SUCCESS&out_trade_no=" + URLEncoder.encode(trade.group(1), "UTF-8")
                        + "&sign_type=RSA2&sign=" + URLEncoder.encode(Base64.getEncoder().encodeToString(sign.sign()), "UTF-8"))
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

    private static KeyPair newKeys() {
        try {
            return KeyPairGenerator.getInstance("RSA").generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
