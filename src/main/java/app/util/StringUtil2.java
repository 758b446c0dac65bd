package app.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * String helpers: joining and splitting lists, lenient number parsing.
 */
public class StringUtil2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0 || "null".contentEquals(s);
    }

    /** joins the items with the separator (null items are skipped) */
    public static String join(Collection<?> items, String separator) {
        if (items == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (item == null) continue;
            if (sb.length() > 0) sb.append(separator);
            sb.append(item);
        }
        return sb.toString();
    }

    /** splits text at the separator into a modifiable list; empty parts are dropped */
    public static List<String> split(String text, String separator) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return list;
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf(separator, start);
            if (end < 0) end = text.length();
            String part = text.substring(start, end).trim();
            if (!part.isEmpty()) list.add(part);
            if (end == text.length()) break;
            start = end + separator.length();
        }
        return list;
    }

    public static List<String> splitToList(String text, String separator) {
        return split(text, separator);
    }

    /**
     * Splits a stored phone number "areaCode-number" (also "_" or " ") into {areaCode, number};
     * a number without area code gives a one-element array.
     */
    public static String[] splitPhone(String phone) {
        if (TextUtils.isEmpty(phone)) return new String[0];
        String[] parts = phone.trim().split("[-_ ]", 2);
        if (parts.length == 2 && parts[0].startsWith("+")) {
            parts[0] = parts[0].substring(1);
        }
        return parts;
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        if (text == null) return defaultValue;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    public static int toIntOrDefault(String text, int defaultValue) {
        return parseIntOrDefault(text, defaultValue);
    }

    /**
     * Audio settings of the stream reported to the server ("cp" parameter):
     * channel count, sample rate and whether the room is in audio-only/PK mode.
     */
    public static String buildAudioParams(int channels, int sampleRate, boolean pkMode) {
        return "channels=" + channels + ";samplerate=" + sampleRate + ";pk=" + (pkMode ? 1 : 0);
    }
}
