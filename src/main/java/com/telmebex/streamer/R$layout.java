/*
 * Re-exposes the library's activity_recorder layout id under this package.
 */
package com.telmebex.streamer;

public final class R$layout {

    public static int activity_recorder = com.norretra.lib.R.layout.activity_recorder;
}
