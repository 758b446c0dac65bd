/*
 * Holds the integer resource ID of the app name string.
 */
package com.norretra.lib;

public final class R$string {
    public static final int app_name = 2131820704;

    private R$string() {
    }
}
