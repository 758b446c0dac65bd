/*
 * Maps each raw resource file to an int constant under the same convention as the other resource
 * tables: a template entry, one entry per language with the ccp prefix, and two further entries.
 * The per-language ids from 2131755009 to 2131755040 are consecutive in alphabetical name order,
 * 32 in all.
 */
package com.prirara.uilibrary;

public final class R$raw {
    public static final int a_new_lang_template = 2131755008;

    /**
     * A caller selecting a language file should use the named constant; the block ends at
     * 2131755040, and keep_ccp at 2131755050 is not the next value, so stepping past
     * ccp_vietnamese by adding one reaches no field in this class.
     */
    public static final int ccp_afrikaans = 2131755009;

    public static final int ccp_arabic = 2131755010;

    public static final int ccp_bengali = 2131755011;

    public static final int ccp_chinese_simplified = 2131755012;

    public static final int ccp_chinese_traditional = 2131755013;

    public static final int ccp_czech = 2131755014;

    public static final int ccp_danish = 2131755015;

    public static final int ccp_dutch = 2131755016;

    public static final int ccp_english = 2131755017;

    public static final int ccp_farsi = 2131755018;

    public static final int ccp_french = 2131755019;

    public static final int ccp_german = 2131755020;

    public static final int ccp_greek = 2131755021;

    public static final int ccp_gujarati = 2131755022;

    public static final int ccp_hebrew = 2131755023;

    public static final int ccp_hindi = 2131755024;

    public static final int ccp_indonesia = 2131755025;

    public static final int ccp_italian = 2131755026;

    public static final int ccp_japanese = 2131755027;

    public static final int ccp_korean = 2131755028;

    public static final int ccp_polish = 2131755029;

    public static final int ccp_portuguese = 2131755030;

    public static final int ccp_punjabi = 2131755031;

    public static final int ccp_russian = 2131755032;

    public static final int ccp_slovak = 2131755033;

    public static final int ccp_spanish = 2131755034;

    public static final int ccp_swedish = 2131755035;

    public static final int ccp_turkish = 2131755036;

    public static final int ccp_ukrainian = 2131755037;

    public static final int ccp_urdu = 2131755038;

    public static final int ccp_uzbek = 2131755039;

    public static final int ccp_vietnamese = 2131755040;

    public static final int keep_ccp = 2131755050;

    public static final int music = 2131755052;

    /**
     * As in the other resource tables, the private constructor leaves the class usable only
     * through its static constants.
     */
    private R$raw() {
    }
}
