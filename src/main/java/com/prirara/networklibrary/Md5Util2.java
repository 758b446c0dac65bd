/*
 * Hashes a string with MD5 and spells the 16-byte digest as 32 characters, high nibble first, by
 * looking each nibble up in a digit table.
 */
package com.prirara.networklibrary;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util2 {

    /**
     * 返回字符串的MD5小写十六进制摘要，空串返回空串
     */
    public static String md5(String string) throws NoSuchAlgorithmException {
        char h_char[] = {'0', '1', '2', '3', '4', '5','6', '7', '8', '9', 'a', 'b','c', 'd', 'e', 'f'};
        // TextUtils.isEmpty is also true for null, so null input returns here without hashing
        // instead of throwing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        byte [] buyte = string.getBytes();
        MessageDigest mdTemp = MessageDigest.getInstance("MD5");
        mdTemp.update(buyte);
        byte[] md = mdTemp.digest();
        int j = md.length;
        char pass[] = new char[j * 2];
        int k = 0;
        for (int i = 0; i < j; i++) {
            byte buyte2 = md[i];
            // The shift keeps the byte's sign, so the mask is needed: byte 0xA3 (-93) shifts to
            // -6, masks to 10 and gives 'a', then the low nibble gives '3'.
            pass[k++] = h_char[buyte2 >> 4 & 0xf];
            pass[k++] = h_char[buyte2 & 0xf];
        }
        String result = new String(pass);

        return result;
    }
}
