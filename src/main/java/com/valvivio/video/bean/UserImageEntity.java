package com.valvivio.video.bean;

import java.io.Serializable;

/**
 * An entry image (a user's mount or badge shown when entering a room) with its animation and where it is placed.
 */
public class UserImageEntity implements Serializable {
    private long id;
    private String url;
    private String ani;
    private int anitype;
    private String aud;
    private int distance_left;
    private int distance_right;
    private int distance_bottom;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAni() {
        return ani;
    }

    public void setAni(String ani) {
        this.ani = ani;
    }

    public int getAnitype() {
        return anitype;
    }

    public void setAnitype(int anitype) {
        this.anitype = anitype;
    }

    public String getAud() {
        return aud;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public int getDistance_left() {
        return distance_left;
    }

    public void setDistance_left(int distance_left) {
        this.distance_left = distance_left;
    }

    public int getDistance_right() {
        return distance_right;
    }

    public void setDistance_right(int distance_right) {
        this.distance_right = distance_right;
    }

    public int getDistance_bottom() {
        return distance_bottom;
    }

    public void setDistance_bottom(int distance_bottom) {
        this.distance_bottom = distance_bottom;
    }

}
