package com.valvivio.video.view.focusindicatorview;

/**
 * Marker for focus indicator views.
 */
public interface Marker {
}
