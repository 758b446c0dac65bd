package com.player.data.panoramas;

/** A background music of the scenes, a scene or a hotspot: where it is, how loud, whether it starts by itself. */
public class BackMusic {
    public String url;
    public float volume = 1.0f;
    public boolean isautoplay;
}
