package app.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Latin spelling (pinyin without tones, lower case) of names, used to sort and index users by letter.
 */
public class PinyinHelper {

    private static final PinyinHelper INSTANCE = new PinyinHelper();

    private Transliterator transliterator;

    public static PinyinHelper getInstance() {
        return INSTANCE;
    }

    /** the text in pinyin ("" for null); Chinese characters become their syllables, other text stays */
    public synchronized String getPinyin(String text) {
        if (text == null) return "";
        if (Build.VERSION.SDK_INT < 29) {
            return text.toLowerCase(Locale.ROOT);
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
