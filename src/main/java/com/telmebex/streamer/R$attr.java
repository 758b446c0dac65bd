/*
 * Re-exports two attribute ids from com.norretra.lib's R under this package.
 */
package com.telmebex.streamer;

public final class R$attr {

    public static int metaButtonBarButtonStyle = com.norretra.lib.R.attr.metaButtonBarButtonStyle;

    public static int metaButtonBarStyle = com.norretra.lib.R.attr.metaButtonBarStyle;
}
