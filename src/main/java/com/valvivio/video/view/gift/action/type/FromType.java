/*
 * Origin of an action; ImageAction.isPrimary handles each value differently.
 */
package com.valvivio.video.view.gift.action.type;

public enum FromType {
    LOCAL,
    REMOTE,
    NONE
}
