/*
 * Integer resource IDs for the horizontal and vertical activity margin dimensions.
 */
package com.norretra.lib;

public final class R$dimen {
    public static final int activity_horizontal_margin = 2131165271;
    public static final int activity_vertical_margin = 2131165273;

    private R$dimen() {
    }
}
