package com.valvivio.video.chat_new;

import android.text.TextUtils;
import android.util.Base64;

import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.db.AppSysPrefs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the parameters of a private-letter request. Both signatures work on the parameters sorted by name and
 * joined as {@code k1=v1&k2=v2}: the app signature is its MD5 (hex), the header signature its AES/CBC
 * encryption (Base64) with the key and IV the server sent in its parameters (key_encrypt_key / key_encrypt_iv).
 */
public class SignatureUtil {

    static String canonical(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return sb.toString();
    }

    public static String getAppSignature(Map<String, String> params) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(canonical(params).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Empty when the server has sent no key (requests then go without the header signature). */
    public static String getAesSignature(Map<String, String> params) {
        AppSysPrefs prefs = AppSysPrefs.getInstance(YZBApplication.getContext());
        String key = prefs.getString("key_encrypt_key");
        String iv = prefs.getString("key_encrypt_iv");
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(iv)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] encrypted = cipher.doFinal(canonical(params).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
