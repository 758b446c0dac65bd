/*
 * Re-exposes eight string resource ids from com.norretra.lib's R so they can be referenced through
 * this package; values are read once, when the class is first initialised, into non-final static
 * fields.
 */
package com.telmebex.streamer;

public final class R$string {

    public static int app_name = com.norretra.lib.R.string.app_name;

    public static int camera_error = com.norretra.lib.R.string.camera_error;

    public static int dummy_button = com.norretra.lib.R.string.dummy_button;

    public static int label_confirm = com.norretra.lib.R.string.label_confirm;

    public static int label_settings = com.norretra.lib.R.string.label_settings;

    public static int mute_audio = com.norretra.lib.R.string.mute_audio;

    public static int mute_video = com.norretra.lib.R.string.mute_video;

    public static int request_permission = com.norretra.lib.R.string.request_permission;
}
