package com.player.panoplayer;

/**
 * How the player shows a scene: on a sphere seen from inside (default), flat (plane, line-flat), front/back
 * halves, fisheye, VR side by side (horizontal/vertical), little planet, wide angle, or a sphere seen from outside.
 */
public enum ViewMode {
    VIEWMODE_DEF,
    VIEWMODE_PLANE,
    VIEWMODE_FRONTBACK,
    VIEWMODE_FISHEYE,
    VIEWMODE_VR_HORIZONTAL,
    VIEWMODE_VR_VERTICAL,
    VIEWMODE_LITTLEPLANET,
    VIEWMODEL_LINEFLAT,
    VIEWMODEL_WIDE_ANGLE,
    VIEWMODEL_SPHERE
}
