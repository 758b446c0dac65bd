/*
 * Mirrors five color resource ids from com.norretra.lib's R; the fields are static but not final,
 * so each is copied once at class initialisation.
 */
package com.telmebex.streamer;

public final class R$color {

    public static int black_overlay = com.norretra.lib.R.color.black_overlay;

    public static int colorAccent = com.norretra.lib.R.color.colorAccent;

    public static int colorPrimary = com.norretra.lib.R.color.colorPrimary;

    public static int colorPrimaryDark = com.norretra.lib.R.color.colorPrimaryDark;

    public static int lightColorAccent = com.norretra.lib.R.color.lightColorAccent;
}
