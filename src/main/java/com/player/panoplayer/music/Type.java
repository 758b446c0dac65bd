/*
 * Category of music a player serves, hotspot music or background music.
 */
package com.player.panoplayer.music;

public enum Type{
    HotMusic,BGMusic
}
