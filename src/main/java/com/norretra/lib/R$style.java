/*
 * Holds the integer resource ID of the app theme style.
 */
package com.norretra.lib;

public final class R$style {
    public static final int AppTheme = 2131886097;

    private R$style() {
    }
}
