package com.lantavel.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's emoji: each emoji_N field is the text code of emoji N as written in comments ("[emoji_N]"),
 * shown as the drawable of the same name (emoji_N) where the app has one, else as its text.
 */
public class SmileUtils {

    public static final String emoji_1 = "[emoji_1]";
    public static final String emoji_2 = "[emoji_2]";
    public static final String emoji_3 = "[emoji_3]";
    public static final String emoji_4 = "[emoji_4]";
    public static final String emoji_5 = "[emoji_5]";
    public static final String emoji_6 = "[emoji_6]";
    public static final String emoji_7 = "[emoji_7]";
    public static final String emoji_8 = "[emoji_8]";
    public static final String emoji_9 = "[emoji_9]";
    public static final String emoji_10 = "[emoji_10]";
    public static final String emoji_11 = "[emoji_11]";
    public static final String emoji_12 = "[emoji_12]";
    public static final String emoji_13 = "[emoji_13]";
    public static final String emoji_14 = "[emoji_14]";
    public static final String emoji_15 = "[emoji_15]";
    public static final String emoji_16 = "[emoji_16]";
    public static final String emoji_17 = "[emoji_17]";
    public static final String emoji_18 = "[emoji_18]";
    public static final String emoji_19 = "[emoji_19]";
    public static final String emoji_20 = "[emoji_20]";
    public static final String emoji_21 = "[emoji_21]";
    public static final String emoji_22 = "[emoji_22]";
    public static final String emoji_23 = "[emoji_23]";
    public static final String emoji_24 = "[emoji_24]";
    public static final String emoji_25 = "[emoji_25]";
    public static final String emoji_26 = "[emoji_26]";
    public static final String emoji_27 = "[emoji_27]";
    public static final String emoji_28 = "[emoji_28]";
    public static final String emoji_29 = "[emoji_29]";
    public static final String emoji_30 = "[emoji_30]";
    public static final String emoji_31 = "[emoji_31]";
    public static final String emoji_32 = "[emoji_32]";
    public static final String emoji_33 = "[emoji_33]";
    public static final String emoji_34 = "[emoji_34]";
    public static final String emoji_35 = "[emoji_35]";
    public static final String emoji_36 = "[emoji_36]";
    public static final String emoji_37 = "[emoji_37]";
    public static final String emoji_38 = "[emoji_38]";
    public static final String emoji_39 = "[emoji_39]";
    public static final String emoji_40 = "[emoji_40]";
    public static final String emoji_41 = "[emoji_41]";
    public static final String emoji_42 = "[emoji_42]";
    public static final String emoji_43 = "[emoji_43]";
    public static final String emoji_44 = "[emoji_44]";
    public static final String emoji_45 = "[emoji_45]";
    public static final String emoji_46 = "[emoji_46]";
    public static final String emoji_47 = "[emoji_47]";
    public static final String emoji_48 = "[emoji_48]";
    public static final String emoji_49 = "[emoji_49]";
    public static final String emoji_50 = "[emoji_50]";
    public static final String emoji_51 = "[emoji_51]";
    public static final String emoji_52 = "[emoji_52]";
    public static final String emoji_53 = "[emoji_53]";
    public static final String emoji_54 = "[emoji_54]";
    public static final String emoji_55 = "[emoji_55]";
    public static final String emoji_56 = "[emoji_56]";
    public static final String emoji_57 = "[emoji_57]";
    public static final String emoji_58 = "[emoji_58]";
    public static final String emoji_59 = "[emoji_59]";
    public static final String emoji_60 = "[emoji_60]";
    public static final String emoji_61 = "[emoji_61]";
    public static final String emoji_62 = "[emoji_62]";
    public static final String emoji_63 = "[emoji_63]";
    public static final String emoji_64 = "[emoji_64]";
    public static final String emoji_65 = "[emoji_65]";
    public static final String emoji_66 = "[emoji_66]";
    public static final String emoji_67 = "[emoji_67]";
    public static final String emoji_68 = "[emoji_68]";
    public static final String emoji_69 = "[emoji_69]";
    public static final String emoji_70 = "[emoji_70]";
    public static final String emoji_71 = "[emoji_71]";
    public static final String emoji_72 = "[emoji_72]";
    public static final String emoji_73 = "[emoji_73]";
    public static final String emoji_74 = "[emoji_74]";
    public static final String emoji_75 = "[emoji_75]";
    public static final String emoji_76 = "[emoji_76]";
    public static final String emoji_77 = "[emoji_77]";
    public static final String emoji_78 = "[emoji_78]";
    public static final String emoji_79 = "[emoji_79]";
    public static final String emoji_80 = "[emoji_80]";

    private static final Pattern CODE = Pattern.compile("\\[emoji_(\\d+)\\]");
    private static final Map<String, String> CODES = new LinkedHashMap<>();

    static {
        for (int i = 1; i <= 80; i++) {
            CODES.put("[emoji_" + i + "]", "emoji_" + i);
        }
    }

    /** whether the text is an emoji code */
    public static boolean containsKey(String key) {
        return CODES.containsKey(key);
    }

    /** the text with its emoji codes shown as pictures */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        addSmiles(context, sb);
        return sb;
    }

    /** puts the emoji pictures over the codes in the spannable; true when one was found */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean found = false;
        Matcher m = CODE.matcher(spannable);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        while (m.find()) {
            String name = CODES.get(m.group());
            if (name == null) continue;
            int res = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (res == 0) continue;
            Drawable d = context.getResources().getDrawable(res);
            d.setBounds(0, 0, size, size);
            ImageSpan[] old = spannable.getSpans(m.start(), m.end(), ImageSpan.class);
            for (ImageSpan s : old) spannable.removeSpan(s);
            spannable.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        return found;
    }
}
