/*
 * Holds the single plural string resource id this library exposes, as a constant.
 */
package com.prirara.uilibrary;

public final class R$plurals {
    public static final int mtrl_badge_content_description = 2131689472;

    private R$plurals() {
    }
}
