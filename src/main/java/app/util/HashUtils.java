package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of strings and the device identifiers sent to the server.
 */
public class HashUtils {

    /** upper-case hex MD5 of the UTF-8 text ("" for null) */
    public static String getMD5(String text) {
        return digest("MD5", text);
    }

    /** upper-case hex SHA-1 of the UTF-8 text ("" for null) */
    public static String hash(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        if (text == null) return "";
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** the device IMEI when readable (needs the phone-state permission); "" otherwise */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMacAddress(Context context) {
        return ActivityLauncher.getMacAddress(context);
    }
}
