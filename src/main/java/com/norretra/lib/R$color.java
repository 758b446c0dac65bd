/*
 * Integer resource IDs for the theme's accent, primary and dark primary colors.
 */
package com.norretra.lib;

public final class R$color {
    public static final int colorAccent = 2131099778;
    public static final int colorPrimary = 2131099792;
    public static final int colorPrimaryDark = 2131099793;

    private R$color() {
    }
}
