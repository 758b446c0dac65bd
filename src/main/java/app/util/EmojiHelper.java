package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.lantavel.utils.SmileUtils;

/**
 * Message text for display: emoji codes as pictures and web links made clickable.
 */
public class EmojiHelper {

    private static final int HIGHLIGHT_COLOR = 0xFF3DC1FF;

    /** the text with its emoji shown as pictures; "" for null */
    public static CharSequence formatText(Context context, String text, boolean highlighted) {
        if (TextUtils.isEmpty(text)) return "";
        return SmileUtils.getSmiledText(context, text);
    }

    /** web addresses in the text become clickable links (coloured when highlighted) */
    public static CharSequence addLinks(Context context, CharSequence text, boolean highlighted) {
        if (TextUtils.isEmpty(text)) return text;
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        if (!Linkify.addLinks(spannable, Linkify.WEB_URLS)) {
            return text;
        }
        if (highlighted) {
            for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
                spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), spannable.getSpanStart(span),
                        spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
