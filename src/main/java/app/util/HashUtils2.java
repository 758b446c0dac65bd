package app.util;

/**
 * Lenient number parsing of server values and a stable hash of names.
 */
public class HashUtils2 {

    /** the text as int; 0 when it is not a number (a decimal is cut to its integer part) */
    public static int parseInt(String text) {
        if (text == null) return 0;
        String s = text.trim();
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    /** the text as long; 0 when it is not a number */
    public static long parseLong(String text) {
        if (text == null) return 0L;
        String s = text.trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    /** a non-negative hash of the text (0 for null) */
    public static int hash(String text) {
        return text == null ? 0 : text.hashCode() & 0x7fffffff;
    }
}
