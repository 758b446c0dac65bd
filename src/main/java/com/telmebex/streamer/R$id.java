/*
 * Re-exposes six view ids from com.norretra.lib's R under this package's name, each copied into a
 * static field when the class initialises.
 */
package com.telmebex.streamer;

public final class R$id {

    public static int camera_preview = com.norretra.lib.R.id.camera_preview;

    public static int flashlight_camera_id = com.norretra.lib.R.id.flashlight_camera_id;

    public static int mute_id = com.norretra.lib.R.id.mute_id;

    public static int start_camera_id = com.norretra.lib.R.id.start_camera_id;

    public static int switch_camera_id = com.norretra.lib.R.id.switch_camera_id;

    public static int take_pic_id = com.norretra.lib.R.id.take_pic_id;
}
