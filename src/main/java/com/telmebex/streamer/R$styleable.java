/*
 * Re-exposes the library's ButtonBarContainerTheme styleable under this package.
 */
package com.telmebex.streamer;

public final class R$styleable {

    /**
     * Shares the library's array reference rather than a copy; the two index fields below are
     * positions within it.
     */
    public static int[] ButtonBarContainerTheme = com.norretra.lib.R.styleable.ButtonBarContainerTheme;

    public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = com.norretra.lib.R.styleable.ButtonBarContainerTheme_metaButtonBarButtonStyle;

    public static int ButtonBarContainerTheme_metaButtonBarStyle = com.norretra.lib.R.styleable.ButtonBarContainerTheme_metaButtonBarStyle;
}
