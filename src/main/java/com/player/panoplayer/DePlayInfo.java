/*
 * Holds the player version string and a global, mutable logging switch.
 */
package com.player.panoplayer;

public class DePlayInfo {
    public final static  String VERSION = "2.2.2";
    public static boolean LogEnable=true;
}
