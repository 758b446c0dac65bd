/*
 * Re-exposes the library's two activity margin dimension ids under this package.
 */
package com.telmebex.streamer;

public final class R$dimen {

    public static int activity_horizontal_margin = com.norretra.lib.R.dimen.activity_horizontal_margin;

    public static int activity_vertical_margin = com.norretra.lib.R.dimen.activity_vertical_margin;
}
