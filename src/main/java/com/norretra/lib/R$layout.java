/*
 * Holds the integer resource ID of the recorder activity layout.
 */
package com.norretra.lib;

public final class R$layout {
    public static final int activity_recorder = 2131492986;

    private R$layout() {
    }
}
