package com.lantavel.utils;

import android.content.Context;
import android.text.Spannable;

/**
 * Shows the emoji codes of a text as pictures (see SmileUtils).
 */
public class EmojiUtil {

    private static final EmojiUtil INSTANCE = new EmojiUtil();

    public static EmojiUtil getInstance() {
        return INSTANCE;
    }

    public void parseEmoji(Context context, Spannable text) {
        SmileUtils.addSmiles(context, text);
    }

    public void process(Context context, Spannable text) {
        SmileUtils.addSmiles(context, text);
    }
}
