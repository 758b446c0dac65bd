// Stands in for the in-house util library's SignUtils (base.common.core.util, not served): signs a game launch
// payload for the game platform. The vendor's scheme is not in the sources; this one is HMAC-SHA256 keyed with the
// app secret over appKey + payload, as lowercase hex (the game server stand-in must use the same).
package base.common.core.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SignUtils {

    private SignUtils() {
    }

    public static String sign(String appKey, String appSecret, String payload) {
        if (appSecret == null || appSecret.isEmpty()) {
            throw new IllegalArgumentException("no app secret to sign with");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(((appKey == null ? "" : appKey) + (payload == null ? "" : payload))
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("HmacSHA256 unavailable", e);
        }
    }
}
