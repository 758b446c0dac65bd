/*
 * Callbacks around a hotspot tap; the second also receives a jsfunc string.
 */
package com.player.panoplayer;

import com.player.data.panoramas.Hotspot;

public interface IPanoPlayerHotpotListener {
    public void PanoPlayOnTapBeforeHotPot(Hotspot hp);

    public void PanoPlayOnTapAfterHotPot(Hotspot hp, String jsfunc);
}
